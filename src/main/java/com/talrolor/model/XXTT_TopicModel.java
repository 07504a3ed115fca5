package com.talrolor.model;

import java.io.Serializable;

/**
 * The topic an SDK feed item belongs to: {id, title}.
 */
public class XXTT_TopicModel implements Serializable {
    private int id;
    private String title;

    public int getId() { return id; }

    public String getTitle() { return title; }
}
