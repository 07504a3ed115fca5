package com.talrolor.xxtt.adapter;

import android.content.Context;

import com.talrolor.model.SubFeedCommentBean;

import java.util.List;

/**
 * The replies under an article comment (ArticleCommentActivity): the same rows as a post
 * comment's replies.
 */
public class ArticleDetailCommentAdapter extends CommentListAdapter_b {

    public ArticleDetailCommentAdapter(Context context, List<SubFeedCommentBean.SubCommentsBean> data) {
        super(context, data, 0);
    }
}
