/*
 * Serializable holder of a tool link's icon URL, title and target URL, read through getters only;
 * nothing in the class assigns the fields.
 */
package com.talrolor.model.home;

import java.io.Serializable;

/**
 * A home tool link: {iconUrl, title, url}.
 */
public class ToolModel implements Serializable {
    private String iconUrl;
    private String title;
    private String url;

    public String getIconUrl() { return iconUrl; }

    public String getTitle() { return title; }

    public String getUrl() { return url; }
}
