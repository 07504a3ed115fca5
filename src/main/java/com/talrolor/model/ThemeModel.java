/*
 * Gson model of a topic; fields are matched to JSON keys by name. FeedListBean.TopicBean extends
 * it without adding fields, so topic headers parse the same way.
 */
package com.talrolor.model;

import java.io.Serializable;

/**
 * A topic (theme): {id, title, intro, cover, specialTopicId, specialTopic:{articleCount}}.
 */
public class ThemeModel implements Serializable {
    private int id;
    private String title;
    private String intro;
    private String cover;
    private int specialTopicId;
    private SpecialTopicBean specialTopic;

    public int getId() { return id; }

    public String getTitle() { return title; }

    public String getIntro() { return intro; }

    public String getCover() { return cover; }

    public int getSpecialTopicId() { return specialTopicId; }

    public SpecialTopicBean getSpecialTopic() { return specialTopic; }
}
