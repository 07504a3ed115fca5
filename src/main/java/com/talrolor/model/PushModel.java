package com.talrolor.model;

import java.io.Serializable;

/**
 * A push message: {title, description, custom_content:{pushType, topicType, topicId, jump, download}}.
 * pushType "1" opens content (topicType 1 article, 2 video, 3 topic, 4 post), "2" a web page, "3" a download.
 */
public class PushModel implements Serializable {
    private String title;
    private String description;
    private CustomContentBean custom_content;

    public String getTitle() { return title; }

    public String getDescription() { return description; }

    public CustomContentBean getCustom_content() { return custom_content; }

    public static class CustomContentBean implements Serializable {
        private String pushType;
        private int topicType;
        private int topicId;
        private String jump;
        private String download;

        public String getPushType() { return pushType; }

        public int getTopicType() { return topicType; }

        public int getTopicId() { return topicId; }

        public String getJump() { return jump; }

        public String getDownload() { return download; }
    }
}
