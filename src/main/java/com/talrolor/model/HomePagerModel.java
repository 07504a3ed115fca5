/*
 * Home-page layout entry that pairs a channel ID with a linked list of ArticleModel items. Unlike
 * most models here, it is not Serializable.
 */
package com.talrolor.model;

import java.util.LinkedList;

/**
 * 首页布局页面Model
 */
public class HomePagerModel {
    //页面ID
    private int channelId;
    //页面对应的关联文章列表
    private LinkedList<ArticleModel> articleModels;

    /**
     * The pageIndex argument is stored as channelId, so the page index and the channel ID share
     * one field.
     */
    public HomePagerModel(int pageIndex, LinkedList<ArticleModel> articleModels) {
        this.channelId = pageIndex;
        this.articleModels = articleModels;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int pageId) {
        this.channelId = pageId;
    }

    public LinkedList<ArticleModel> getArticleModels() {
        return articleModels;
    }

    /**
     * Stores the list by reference; no copy is made.
     */
    public void setArticleModels(LinkedList<ArticleModel> articleModels) {
        this.articleModels = articleModels;
    }
}
