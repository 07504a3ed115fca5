/*
 * Gson model of one page of posts in a topic. The topic header reuses ThemeModel's fields through
 * an empty subclass, and each post carries its author, its pictures and its counters. up and
 * upFlag are mutable so a post held in a list can be updated in place.
 */
package com.talrolor.model;

import com.talrolor.model.my.UserModel;

import java.io.Serializable;
import java.util.List;

/**
 * topic/feed/list: {hasMore, topic:Theme, list:[Post]}.
 */
public class FeedListBean implements Serializable {
    /**
     * An int flag, not a boolean.
     */
    private int hasMore;
    private TopicBean topic;
    private List<ListBean> list;

    public int getHasMore() { return hasMore; }

    public TopicBean getTopic() { return topic; }

    public List<ListBean> getList() { return list; }

    /**
     * The same topic object as ThemeModel.
     */
    public static class TopicBean extends ThemeModel {
    }

    /**
     * A user post in a topic; topicString (the topic's title) is set by the client.
     */
    public static class ListBean implements Serializable {
        private int id;
        private int topicId;
        private int userId;
        private UserModel user;
        private String content;
        /**
         * Each picture is an object holding a url, not a bare string.
         */
        private List<PicturesBean> pictures;
        private int up;
        private boolean upFlag;
        private int commentCount;
        private int shareCount;
        private long createTime;
        private String topicString;

        public int getId() { return id; }

        public int getTopicId() { return topicId; }

        public int getUserId() { return userId; }

        public UserModel getUser() { return user; }

        public String getContent() { return content; }

        public List<PicturesBean> getPictures() { return pictures; }

        public int getUp() { return up; }

        /**
         * up and upFlag have separate setters; whoever changes one must update the other.
         */
        public void setUp(int up) { this.up = up; }

        public boolean isUpFlag() { return upFlag; }

        public void setUpFlag(boolean upFlag) { this.upFlag = upFlag; }

        public int getCommentCount() { return commentCount; }

        public int getShareCount() { return shareCount; }

        public long getCreateTime() { return createTime; }

        public String getTopicString() { return topicString; }

        /**
         * topicString is the only text field with a setter.
         */
        public void setTopicString(String topicString) { this.topicString = topicString; }

        /**
         * Wraps the url field of each entry in pictures.
         */
        public static class PicturesBean implements Serializable {
            private String url;

            public String getUrl() { return url; }
        }
    }
}
