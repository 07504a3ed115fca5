/*
 * Shows the replies under one comment, each row with the author's avatar and name, the text and
 * the time. Rows reuse their views through a ViewHolder stored in the view's tag. The more button
 * opens a PopDelORTip for the reply. Its delete callback removes the reply from the list the
 * adapter was given, which is the caller's own list, and then redraws.
 */
package com.talrolor.xxtt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talrolor.model.SubFeedCommentBean;
import com.talrolor.utils.PopDelORTip;
import com.talrolor.utils.TimeUtil;
import com.talrolor.xxtt.R;

import java.util.List;

/**
 * The replies of one post comment: author, "回复 name:" and text, time, and a
 * "more" button that deletes one's own reply (dropped from the list at once) or reports another's.
 */
public class CommentListAdapter_b extends BaseAdapter {
    private Context mContext;
    private List<SubFeedCommentBean.SubCommentsBean> data;

    /** The replies carry all a row shows; rootCommentId only names the thread they belong to. */
    public CommentListAdapter_b(Context context, List<SubFeedCommentBean.SubCommentsBean> data, int rootCommentId) {
        this.mContext = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the reply ids, not positions.
        return data.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.theme_reply_item, null);
            holder = new ViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.theme_reply_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.theme_reply_name);
            holder.content = (TextView) convertView.findViewById(R.id.theme_reply_content);
            holder.time = (TextView) convertView.findViewById(R.id.theme_reply_time);
            holder.more = (ImageView) convertView.findViewById(R.id.theme_reply_more);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final SubFeedCommentBean.SubCommentsBean reply = data.get(position);
        // A reply without a user shows an empty name and the default avatar, so a recycled row
        // never keeps the previous author.
        if (reply.getUser() != null) {
            holder.name.setText(reply.getUser().getName());
            ImageLoader.getInstance().displayImage(reply.getUser().getHeadUrl(), holder.avatar);
        } else {
            holder.name.setText("");
            holder.avatar.setImageResource(R.drawable.ic_head_default);
        }
        if (reply.getReplyUser() != null) {
            // For example, a reply "ok" to a user named A shows as "回复 A:ok".
            holder.content.setText("回复 " + reply.getReplyUser().getName() + ":" + reply.getContent());
        } else {
            holder.content.setText(reply.getContent());
        }
        holder.time.setText(TimeUtil.convertTime(reply.getCreateTime()));
        // The listener is set again on each bind, so it always refers to the reply now shown in
        // this row.
        holder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PopDelORTip(mContext).setOnDELorTIpListner(new PopDelORTip.OnDELorTIPListener() {
                    @Override
                    public void onDel() {
                        // Removes by object rather than by position, so the right reply goes even
                        // if rows shifted after the popup opened.
                        data.remove(reply);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onTip() {
                    }
                }).pop(v, reply.getId(), reply.getUserId(), 5);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        ImageView avatar, more;
        TextView name, content, time;
    }
}
