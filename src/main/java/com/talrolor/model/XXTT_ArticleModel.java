/*
 * Describes one article as a Serializable bean of title, summary, source, picture list, comment
 * count, tags and identifiers. Fields are filled either by the seven-argument constructor or one
 * by one through setters after the no-argument constructor. The getters return stored values
 * unchanged, with no checks or defaults.
 */
package com.talrolor.model;

import java.io.Serializable;
import java.util.List;

/**
 * 通用的文章类
 */
public class XXTT_ArticleModel implements Serializable {
    /**
     * Key string that matches the name of the int id field.
     */
    public static final String ARTICLE_ID = "id";

    /**
     * Two identifiers are kept apart: id is an int while itemId is a long, so not every itemId
     * fits in id.
     */
    private int id;
    private String title;
    private String summary;
    private String source;
    private int mode;
    /**
     * setPictures stores the caller's list reference itself, so later changes to that list show
     * through getPictures.
     */
    private List<String> pictures;
    private int commentCount;
    private String newTags;
    private long itemId;
    private String sourceIcon;
    private String displayTags;
    private int sourceType;
    private String oriArticleUrl;

    /**
     * All fields keep their defaults, 0 or null, until setters fill them.
     */
    public XXTT_ArticleModel() {
    }

    /**
     * Sets only seven fields; summary, newTags, itemId, displayTags, sourceType and oriArticleUrl
     * stay 0 or null until their setters run.
     */
    public XXTT_ArticleModel(int id, String title, String source, int mode, int commentCount, List<String> pictures, String sourceIcon) {
        this.id = id;
        this.title = title;
        this.source = source;
        this.mode = mode;
        this.commentCount = commentCount;
        this.pictures = pictures;
        this.sourceIcon = sourceIcon;
    }

    public String getDisplayTags() {
        return displayTags;
    }

    public void setDisplayTags(String displayTags) {
        this.displayTags = displayTags;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public String getOriArticleUrl() {
        return oriArticleUrl;
    }

    public void setOriArticleUrl(String oriArticleUrl) {
        this.oriArticleUrl = oriArticleUrl;
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public String getSourceIcon() {
        return sourceIcon;
    }

    public void setSourceIcon(String sourceIcon) {
        this.sourceIcon = sourceIcon;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getNewTags() {
        return newTags;
    }

    public void setNewTags(String newTags) {
        this.newTags = newTags;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public List<String> getPictures() {
        return pictures;
    }

    public void setPictures(List<String> pictures) {
        this.pictures = pictures;
    }
}
