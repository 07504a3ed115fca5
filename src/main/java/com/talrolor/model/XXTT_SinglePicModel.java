package com.talrolor.model;

import java.io.Serializable;

/**
 * A single-picture item: content is the picture's URL, oriPictureUrl the original picture.
 */
public class XXTT_SinglePicModel implements Serializable {
    private int id;
    private String title;
    private String content;
    private String oriPictureUrl;

    public int getId() { return id; }

    public String getTitle() { return title; }

    public String getContent() { return content; }

    public String getOriPictureUrl() { return oriPictureUrl; }
}
