package com.talrolor.model.home;

import java.io.Serializable;

/**
 * A home banner: type 1 article, 2 video, 3 topic, 4 post (relatedId), 6 web page (url).
 */
public class BannerModel implements Serializable {
    private String coverUrl;
    private int type;
    private int relatedId;
    private String url;

    public String getCoverUrl() { return coverUrl; }

    public int getType() { return type; }

    public int getRelatedId() { return relatedId; }

    public String getUrl() { return url; }
}
