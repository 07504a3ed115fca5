package com.talrolor.model;

import com.talrolor.model.my.UserModel;

import java.io.Serializable;
import java.util.List;

/**
 * comment/detail: {hasMore, comment:Comment, subComments:[SubComment]} (article / userUgcFeed are
 * read by the callers themselves).
 */
public class SubFeedCommentBean implements Serializable {
    private int hasMore;
    private FeedCommentBean.CommentsBean comment;
    private List<SubCommentsBean> subComments;

    public int getHasMore() { return hasMore; }

    public FeedCommentBean.CommentsBean getComment() { return comment; }

    public List<SubCommentsBean> getSubComments() { return subComments; }

    /**
     * A reply: replyUser is the user replied to (null when it answers the root comment).
     */
    public static class SubCommentsBean implements Serializable {
        private int id;
        private int userId;
        private UserModel user;
        private String content;
        private long createTime;
        private UserModel replyUser;

        public int getId() { return id; }

        public int getUserId() { return userId; }

        public UserModel getUser() { return user; }

        public String getContent() { return content; }

        public long getCreateTime() { return createTime; }

        public UserModel getReplyUser() { return replyUser; }
    }
}
