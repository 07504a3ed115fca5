/*
 * Bundles two counters and two boolean flags with one article. The numbers start at 0 and the
 * flags start at false, and every accessor reads or writes its field directly.
 */
package com.talrolor.model.reuslt.data;

import com.talrolor.model.home.NewArticleModel;

import java.io.Serializable;

public class ArticleDetailMoreData  implements Serializable{
    private int zanCount=0;
    private int viewCount=0;
    private boolean isDing=false;
    private boolean isCollect=false;
    /**
     * Starts as a fresh instance, so getArticle is non-null unless setArticle(null) is called.
     * Because the class is Serializable, serializing it also serializes this field, so its type
     * must be Serializable too.
     */
    private NewArticleModel article=new NewArticleModel();

    public int getZanCount() {
        return zanCount;
    }

    public void setZanCount(int zanCount) {
        this.zanCount = zanCount;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public boolean isDing() {
        return isDing;
    }

    public void setIsDing(boolean isDing) {
        this.isDing = isDing;
    }

    public boolean isCollect() {
        return isCollect;
    }

    public void setIsCollect(boolean isCollect) {
        this.isCollect = isCollect;
    }

    public NewArticleModel getArticle() {
        return article;
    }

    public void setArticle(NewArticleModel article) {
        this.article = article;
    }
}
