/*
 * Gson model of one page of video sets, each holding its lessons. A set can also be built by hand
 * with the five-argument constructor.
 */
package com.talrolor.model;

import java.io.Serializable;
import java.util.List;

/**
 * video/list: {hasMore, videoSet:[VideoSet]}.
 */
public class VideoFragmentModel implements Serializable {
    private int hasMore;
    private List<VideoSetBean> videoSet;

    public int getHasMore() { return hasMore; }

    public List<VideoSetBean> getVideoSet() { return videoSet; }

    /**
     * A video set (course): size is the number of videos.
     */
    public static class VideoSetBean implements Serializable {
        private int id;
        private String title;
        private String coverUrl;
        private int size;
        private int viewCount;
        private int zan;
        private long createTime;
        private List<VideosBean> videos;

        /**
         * Kept next to the five-argument constructor so that an empty VideoSetBean can still be
         * created.
         */
        public VideoSetBean() {
        }

        /**
         * The parameter order differs from the field order: size comes before coverUrl. For
         * example, new VideoSetBean(7, "t", 12, "c.jpg", 300) gives size 12 and coverUrl "c.jpg".
         * zan, createTime and videos keep their defaults of 0, 0 and null.
         */
        public VideoSetBean(int id, String title, int size, String coverUrl, int viewCount) {
            this.id = id;
            this.title = title;
            this.size = size;
            this.coverUrl = coverUrl;
            this.viewCount = viewCount;
        }

        public int getId() { return id; }

        public String getTitle() { return title; }

        public String getCoverUrl() { return coverUrl; }

        public int getSize() { return size; }

        public int getViewCount() { return viewCount; }

        public int getZan() { return zan; }

        public long getCreateTime() { return createTime; }

        public List<VideosBean> getVideos() { return videos; }

        /**
         * One video (lesson) of a set.
         */
        public static class VideosBean implements Serializable {
            private int id;
            private String title;
            private int viewCount;
            private String url;

            public int getId() { return id; }

            public String getTitle() { return title; }

            public int getViewCount() { return viewCount; }

            public String getUrl() { return url; }
        }
    }
}
