/*
 * Binds the comments under one post to rows showing commenter avatar, name, time, text, a praise
 * toggle and an embedded list of replies. Rows are reused through the ViewHolder tag, and each
 * bind resets the changeable widgets before filling them. Listeners capture that row's comment
 * bean. Delete from the popup posts the bean on ToutiaoApplication.bus. Praising records the new
 * ding count and flag in the bean so a recycled row shows them again, and replies are drawn by a
 * CommentListAdapter_b built fresh for each bind.
 */
package com.talrolor.xxtt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.talrolor.model.FeedCommentBean;
import com.talrolor.model.SubFeedCommentBean;
import com.talrolor.utils.PopDelORTip;
import com.talrolor.utils.TimeUtil;
import com.talrolor.xxtt.R;
import com.talrolor.xxtt.ToutiaoApplication;
import com.talrolor.xxtt.view.ListViewForScrollView;
import com.talrolor.xxtt.view.PraiseView;

import java.util.ArrayList;
import java.util.List;

public class ThemeItemCommentAdapter extends BaseAdapter {

    private ViewHolder viewHolder;
    private Context mContext;
    private List<FeedCommentBean.CommentsBean> data;
    private ImageLoader loader;
    private DisplayImageOptions displayImageOptions;
    /**
     * Holds the reply adapter created by the most recent bind; each row's list view keeps its own
     * adapter instance.
     */
    private CommentListAdapter_b mAdapter;

    public ThemeItemCommentAdapter(Context mContext, ArrayList<FeedCommentBean.CommentsBean> data) {
        this.mContext = mContext;
        this.data = data;
        loader = ImageLoader.getInstance();
        // Same shared singleton as the other adapters; only the first init configures it.
        loader.init(ImageLoaderConfiguration.createDefault(ToutiaoApplication.getContext()));

    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final FeedCommentBean.CommentsBean response = data.get(i);
        viewHolder = null;
        if (view == null) {
            viewHolder = new ViewHolder();
            // Inflated with the application context rather than mContext; mContext is still used
            // for the popup and the reply adapter.
            view = View.inflate(ToutiaoApplication.getContext(), R.layout.theme_item_detail_activity_item, null);
            viewHolder.avatar = (ImageView) view.findViewById(R.id.avatar_comment);
            viewHolder.name = (TextView) view.findViewById(R.id.name_comment);
            viewHolder.iv_good = (PraiseView) view.findViewById(R.id.good_iv);
            viewHolder.tx_time = (TextView) view.findViewById(R.id.time_comment);
            viewHolder.comment_content = (TextView) view.findViewById(R.id.content);
            viewHolder.more = (TextView) view.findViewById(R.id.more);
            viewHolder.listView = (ListViewForScrollView) view.findViewById(R.id.listview);
            viewHolder.more_number = (TextView) view.findViewById(R.id.more_number);
            viewHolder.ll_more_comment = (LinearLayout) view.findViewById(R.id.ll_more_comment);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.tx_time.setText(TimeUtil.convertTime(response.getCreateTime()));
        viewHolder.comment_content.setText(response.getContent());

        if (response.getUser() != null) {
            ImageLoader.getInstance().displayImage(response.getUser().getHeadUrl(), viewHolder.avatar);
            viewHolder.name.setText(response.getUser().getName());
        } else {
            viewHolder.name.setText("");
            viewHolder.avatar.setImageResource(R.drawable.ic_head_default);
        }

        // Marking praise bumps the bean's ding count and sets dingFlag, so the check below redraws
        // the row as selected after recycling.
        viewHolder.iv_good.setOnPraisCheckedListener(new PraiseView.OnPraisCheckedListener() {
            @Override
            public void onPraisChecked() {

            }

            @Override
            public void onParisNoChecked() {
                response.setDing(response.getDing() + 1);
                response.setDingFlag(true);
            }
        });
        viewHolder.iv_good.SetFeedId(response.getId(), response.getDing(), 5);
        // Selection is first cleared for this position, then set again only when the bean's
        // dingFlag is true; this keeps a recycled row from keeping another comment's praise state.
        viewHolder.iv_good.SetSelecte(false, i);
        if (response.isDingFlag()) {
            viewHolder.iv_good.SetSelecte(true);
            viewHolder.iv_good.setDingVisible(response.isDingFlag());
        } else {
            viewHolder.iv_good.SetSelecte(false, i);
        }


        /**
         *回复列表
         */
        viewHolder.ll_more_comment.setVisibility(View.GONE);
        // Both reply widgets are hidden on every bind and only reopened by reply count; e.g.
        // replyCount 3 shows the list with the counter hidden, while 8 shows both.
        viewHolder.more_number.setVisibility(View.GONE);
        List<SubFeedCommentBean.SubCommentsBean> mDataSource = new ArrayList<SubFeedCommentBean.SubCommentsBean>();
        if (response.getReplyCount() > 0) {
            viewHolder.ll_more_comment.setVisibility(View.VISIBLE);
            if (response != null) {
                // Replies are copied into a new list, so the reply adapter never holds the bean's
                // own list.
                mDataSource.addAll(response.getSubComments());
                LogUtils.d(mDataSource);
            }
            if (response.getReplyCount() > 5) {
                viewHolder.more_number.setVisibility(View.VISIBLE);
            }
            mAdapter = new CommentListAdapter_b(mContext, mDataSource, response.getId());
            viewHolder.listView.setAdapter(mAdapter);
        }

        // Only delete acts: it posts the comment bean on the application bus, and report does
        // nothing here.
        viewHolder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new PopDelORTip(mContext).setOnDELorTIpListner(new PopDelORTip.OnDELorTIPListener() {
                    @Override
                    public void onDel() {
                        ToutiaoApplication.bus.post(response);
                    }

                    @Override
                    public void onTip() {

                    }
                }).pop(view, response.getId(), response.getUserId(), 5);
            }
        });


        return view;
    }


    /**
     * Caches child views so reused rows skip findViewById; tx_comment is declared but never looked
     * up here.
     */
    static class ViewHolder {
        private ImageView avatar;
        private TextView name, tx_time;
        private PraiseView iv_good;
        private TextView tx_comment, comment_content;
        private ListViewForScrollView listView;
        private TextView more, more_number;
        private LinearLayout ll_more_comment;
    }

}
