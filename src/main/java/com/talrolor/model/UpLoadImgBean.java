package com.talrolor.model;

import java.io.Serializable;

/**
 * upload/img: {imgs:{root, url}}; the image's address is root + url.
 */
public class UpLoadImgBean implements Serializable {
    private ImgsBean imgs;

    public ImgsBean getImgs() { return imgs; }

    public static class ImgsBean implements Serializable {
        private String root;
        private String url;

        public String getRoot() { return root; }

        public String getUrl() { return url; }
    }
}
