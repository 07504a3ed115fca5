package com.talrolor.model;

import java.io.Serializable;

/**
 * A study column of the study list: title and img (a drawable id).
 */
public class StudyNoModel implements Serializable {
    private String title;
    private String img;

    public StudyNoModel(String title, String img) {
        this.title = title;
        this.img = img;
    }

    public String getTitle() { return title; }

    public String getImg() { return img; }
}
