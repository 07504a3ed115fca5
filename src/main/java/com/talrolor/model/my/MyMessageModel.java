/*
 * Serializable record of one message: its type, its text, the text of the item it refers to, its
 * creation time, the sending user, the related item's id, type and topic type, and a URL. The
 * class has only getters, so every field keeps its Java default (0 or null) unless it is filled
 * from outside the class.
 */
package com.talrolor.model.my;

import java.io.Serializable;

/**
 * One message: messageType 11 comment, 12 praise, 51 system; relatedType/relatedId/topicType name
 * what it points at (relatedId 0 = deleted), url for web messages.
 */
public class MyMessageModel implements Serializable {
    private int messageType;
    private String content;
    private String relatedContent;
    private long createTime;
    private UserModel user;
    private int relatedId;
    private int relatedType;
    private int topicType;
    private String url;

    public int getMessageType() { return messageType; }

    public String getContent() { return content; }

    public String getRelatedContent() { return relatedContent; }

    public long getCreateTime() { return createTime; }

    public UserModel getUser() { return user; }

    public int getRelatedId() { return relatedId; }

    public int getRelatedType() { return relatedType; }

    public int getTopicType() { return topicType; }

    public String getUrl() { return url; }
}
