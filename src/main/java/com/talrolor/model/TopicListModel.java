/*
 * Serializable page of ThemeModel topics with an int hasMore value; the list is reached through
 * getListTopics and setListTopics, while the field is named topics.
 */
package com.talrolor.model;

import java.io.Serializable;
import java.util.List;

public class TopicListModel implements Serializable{

    /**
     * Stored as an int, not a boolean; no meaning is assigned to its values here.
     */
    private int hasMore;
    private List<ThemeModel> topics;


    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public List<ThemeModel> getListTopics() {
        return topics;
    }

    public void setListTopics(List<ThemeModel> listTopics) {
        this.topics = listTopics;
    }
}
