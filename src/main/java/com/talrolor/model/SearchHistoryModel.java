package com.talrolor.model;

import java.io.Serializable;

/**
 * One searched text of the local search history.
 */
public class SearchHistoryModel implements Serializable {
    private String title;

    public SearchHistoryModel(String title) {
        this.title = title;
    }

    public String getTitle() { return title; }
}
