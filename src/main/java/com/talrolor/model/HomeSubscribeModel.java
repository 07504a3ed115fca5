package com.talrolor.model;

import java.io.Serializable;

/**
 * A subscribed study column: title, subtitle (title2) and img (a drawable reference).
 */
public class HomeSubscribeModel implements Serializable {
    private String title;
    private String title2;
    private String img;

    public HomeSubscribeModel(String title, String title2, String img) {
        this.title = title;
        this.title2 = title2;
        this.img = img;
    }

    public String getTitle() { return title; }

    public String getTitle2() { return title2; }

    public String getImg() { return img; }
}
