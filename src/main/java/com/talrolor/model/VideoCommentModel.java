package com.talrolor.model;

/**
 * Older name of a video comment; the comments are FeedCommentBean.CommentsBean.
 */
public class VideoCommentModel extends FeedCommentBean.CommentsBean {
}
