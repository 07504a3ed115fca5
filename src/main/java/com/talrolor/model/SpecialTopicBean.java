package com.talrolor.model;

import java.io.Serializable;

/**
 * The special topic a topic belongs to: {articleCount}.
 */
public class SpecialTopicBean implements Serializable {
    private int articleCount;

    public int getArticleCount() { return articleCount; }
}
