/*
 * Binds each comment in the list to a row of avatar, name, relative time and text. Row views are
 * reused through a ViewHolder kept in the row's tag. The list is held by reference, so items added
 * to it show once notifyDataSetChanged runs.
 */
package com.talrolor.xxtt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talrolor.model.FeedCommentBean;
import com.talrolor.utils.StringUtils;
import com.talrolor.utils.TimeUtil;
import com.talrolor.xxtt.R;

import java.util.List;

/**
 * 视频的评论列表：头像、昵称、时间和内容。刚发出的评论在服务器确认前就插在最前面，游客发的没有 user。
 */
public class VideoDetailCommentAdapter extends BaseAdapter {
    private Context mContext;
    private List<FeedCommentBean.CommentsBean> data;

    public VideoDetailCommentAdapter(Context context, List<FeedCommentBean.CommentsBean> data) {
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
        // Ids are just positions, so they shift whenever a comment is inserted at the front.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The first use of a row inflates it and caches its four views in the tag. Recycled rows
        // take them back from the tag with no further lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.video_comment_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.avatar = (ImageView) convertView.findViewById(R.id.video_comment_avatar);
            viewHolder.name = (TextView) convertView.findViewById(R.id.video_comment_name);
            viewHolder.time = (TextView) convertView.findViewById(R.id.video_comment_time);
            viewHolder.content = (TextView) convertView.findViewById(R.id.video_comment_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        FeedCommentBean.CommentsBean comment = data.get(position);
        // Avatar and name are reset first. Otherwise a recycled row, or a guest comment with no
        // user, would keep the previous comment's user.
        viewHolder.avatar.setImageResource(R.drawable.ic_head_default);
        viewHolder.name.setText("");
        if (comment.getUser() != null) {
            viewHolder.name.setText(comment.getUser().getName());
            // A blank head URL keeps the default avatar set above and starts no load.
            if (!StringUtils.isBlank(comment.getUser().getHeadUrl())) {
                ImageLoader.getInstance().displayImage(comment.getUser().getHeadUrl(), viewHolder.avatar);
            }
        }
        viewHolder.time.setText(TimeUtil.convertTime(comment.getCreateTime()));
        viewHolder.content.setText(comment.getContent());
        return convertView;
    }

    static class ViewHolder {
        ImageView avatar;
        TextView name;
        TextView time;
        TextView content;
    }
}
