/*
 * Gathers four lists of different model types (articles, tools, video sets and banners) plus an
 * int view count. Every list is null and the count is 0 until its setter runs. The getters return
 * the stored references unchanged, so callers must expect a null list for any section that was
 * never set.
 */
package com.talrolor.model.reuslt.data;

import com.talrolor.model.home.BannerModel;
import com.talrolor.model.home.HotVideoModel;
import com.talrolor.model.home.NewArticleModel;
import com.talrolor.model.home.ToolModel;

import java.util.List;

public class NewHomeDataModel {

    private List<NewArticleModel> article;
    private List<ToolModel> tool;
    private List<HotVideoModel> videoSet;
    private List<BannerModel> banner;
    private int articleViewCount;

    public List<NewArticleModel> getArticle() {
        return article;
    }

    public void setArticle(List<NewArticleModel> article) {
        this.article = article;
    }

    public List<ToolModel> getTool() {
        return tool;
    }

    public void setTool(List<ToolModel> tool) {
        this.tool = tool;
    }

    public List<HotVideoModel> getVideoSet() {
        return videoSet;
    }

    public void setVideoSet(List<HotVideoModel> videoSet) {
        this.videoSet = videoSet;
    }

    public List<BannerModel> getBanner() {
        return banner;
    }

    public void setBanner(List<BannerModel> banner) {
        this.banner = banner;
    }

    public int getArticleViewCount() {
        return articleViewCount;
    }

    public void setArticleViewCount(int articleViewCount) {
        this.articleViewCount = articleViewCount;
    }
}
