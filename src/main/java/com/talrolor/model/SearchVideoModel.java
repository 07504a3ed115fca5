/*
 * Gson model of a search/rec reply: a list of results, each with an id, a title, a cover and a
 * size. Every field of a result has a setter, so a result can also be built by hand.
 */
package com.talrolor.model;

import java.io.Serializable;
import java.util.List;

/**
 * search/rec: {results:[{id, title, coverUrl, size}]}.
 */
public class SearchVideoModel implements Serializable {
    private List<ResultsBean> results;

    public List<ResultsBean> getResults() { return results; }

    /**
     * A related article or video set; also the "search_results" extra of the video screen.
     */
    public static class ResultsBean implements Serializable {
        private int id;
        private String title;
        private String coverUrl;
        private int size;

        public int getId() { return id; }

        /**
         * The setters let a ResultsBean be created or changed without parsing JSON.
         */
        public void setId(int id) { this.id = id; }

        public String getTitle() { return title; }

        public void setTitle(String title) { this.title = title; }

        public String getCoverUrl() { return coverUrl; }

        public void setCoverUrl(String coverUrl) { this.coverUrl = coverUrl; }

        public int getSize() { return size; }

        public void setSize(int size) { this.size = size; }
    }
}
