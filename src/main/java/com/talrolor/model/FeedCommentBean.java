/*
 * Gson model of one page of comments; fields are filled from the reply's data JSON by name. The
 * nested comment type is reused as SubFeedCommentBean's root comment and as the base of
 * VideoCommentModel.
 */
package com.talrolor.model;

import com.talrolor.model.my.UserModel;

import java.io.Serializable;
import java.util.List;

/**
 * comment/list: {count, hasMore, comments:[Comment]}.
 */
public class FeedCommentBean implements Serializable {
    private int count;
    /**
     * An int flag, not a boolean.
     */
    private int hasMore;
    private List<CommentsBean> comments;

    public int getCount() { return count; }

    public int getHasMore() { return hasMore; }

    public List<CommentsBean> getComments() { return comments; }

    /**
     * A comment with its first replies (subComments); line is a client-side layout value.
     */
    public static class CommentsBean implements Serializable {
        private int id;
        private int userId;
        private UserModel user;
        private String content;
        private long createTime;
        private int ding;
        private boolean dingFlag;
        private int replyCount;
        /**
         * Inline replies use SubFeedCommentBean's reply type, so they parse the same way as the
         * replies on the detail page.
         */
        private List<SubFeedCommentBean.SubCommentsBean> subComments;
        private int line;

        public int getId() { return id; }

        public int getUserId() { return userId; }

        public UserModel getUser() { return user; }

        /**
         * user, content, createTime, ding and dingFlag have setters, so a comment object can be
         * filled or updated in place without a new parse.
         */
        public void setUser(UserModel user) { this.user = user; }

        public String getContent() { return content; }

        public void setContent(String content) { this.content = content; }

        public long getCreateTime() { return createTime; }

        public void setCreateTime(long createTime) { this.createTime = createTime; }

        public int getDing() { return ding; }

        /**
         * ding and dingFlag are set separately, so a caller changing one must keep the other
         * consistent itself.
         */
        public void setDing(int ding) { this.ding = ding; }

        public boolean isDingFlag() { return dingFlag; }

        public void setDingFlag(boolean dingFlag) { this.dingFlag = dingFlag; }

        public int getReplyCount() { return replyCount; }

        public List<SubFeedCommentBean.SubCommentsBean> getSubComments() { return subComments; }

        public int getLine() { return line; }

        public void setLine(int line) { this.line = line; }
    }
}
