package com.talrolor.model.home;

import java.io.Serializable;

/**
 * A video set shown on the home page: {id, title, coverUrl, size (lessons), viewCount}.
 */
public class HotVideoModel implements Serializable {
    private int id;
    private String title;
    private String coverUrl;
    private int size;
    private int viewCount;

    public int getId() { return id; }

    public String getTitle() { return title; }

    public String getCoverUrl() { return coverUrl; }

    public int getSize() { return size; }

    public int getViewCount() { return viewCount; }
}
