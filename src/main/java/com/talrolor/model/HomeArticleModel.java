/*
 * Serializable bean for one home-page article, holding its ID, title, source, read count, publish
 * time, label number and image URL list. It has only getters and setters and no validation, so
 * every value is stored and returned exactly as given.
 */
package com.talrolor.model;

import java.io.Serializable;
import java.util.List;

/**
 * 首页文章Model
 */
public class HomeArticleModel implements Serializable{
    //文章ID
    private int id;
    //文章类型
    private boolean isMedium;
    /**
     * Independent of isMedium; both default to false and nothing here stops both being true at
     * once.
     */
    private boolean isBig;
    //文章标题
    private String articleName;
    //文章来源
    private String articleFrom;
    //文章阅读数
    private String articleReadNum;
    //文章发表时间
    private String articleTime;
    //文章标签类型(是否是视频、图集、话题等标签)
    private int articleLabel;
    //组图的图片链接
    private List<String> images;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getArticleName() {
        return articleName;
    }

    public void setArticleName(String articleName) {
        this.articleName = articleName;
    }

    public String getArticleFrom() {
        return articleFrom;
    }

    public void setArticleFrom(String articleFrom) {
        this.articleFrom = articleFrom;
    }

    /**
     * The read count is kept as a String, so it comes back as it was set, with no parsing or
     * number formatting.
     */
    public String getArticleReadNum() {
        return articleReadNum;
    }

    public void setArticleReadNum(String articleReadNum) {
        this.articleReadNum = articleReadNum;
    }

    public String getArticleTime() {
        return articleTime;
    }

    public void setArticleTime(String articleTime) {
        this.articleTime = articleTime;
    }

    public int getArticleLabel() {
        return articleLabel;
    }

    /**
     * The label is a plain int; this class defines no constants or range check for it.
     */
    public void setArticleLabel(int articleLabel) {
        this.articleLabel = articleLabel;
    }

    public List<String> getImages() {
        return images;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show
     * through getImages.
     */
    public void setImages(List<String> images) {
        this.images = images;
    }

    public boolean isMedium() {
        return isMedium;
    }

    public void setIsMedium(boolean isMedium) {
        this.isMedium = isMedium;
    }

    public boolean isBig() {
        return isBig;
    }

    public void setIsBig(boolean isBig) {
        this.isBig = isBig;
    }
}
