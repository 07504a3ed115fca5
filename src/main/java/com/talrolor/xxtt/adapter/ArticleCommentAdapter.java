/*
 * Binds a list of article comments to list rows, each showing the author's avatar and name,
 * creation time, text, reply count and a praise control. getView reuses inflated rows through a
 * ViewHolder kept in the row tag, then rebinds every field for the current position. Because rows
 * are reused, each value needs a setting for both the present and the absent case. Taps on a row's
 * comment area go to the listener given to the constructor, and onCommentClick is the only
 * callback invoked here.
 */
package com.talrolor.xxtt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talrolor.model.FeedCommentBean;
import com.talrolor.utils.TimeUtil;
import com.talrolor.xxtt.R;
import com.talrolor.xxtt.view.PraiseView;

import java.util.List;

public class ArticleCommentAdapter extends BaseAdapter {
    /**
     * The list is held by reference and not copied, and getCount, getItem and getView read it on
     * every call.
     */
    private List<FeedCommentBean.CommentsBean> data;
    private  comment_linearlayoutListener listener;
    private Context context;

    public ArticleCommentAdapter(Context context, List<FeedCommentBean.CommentsBean> data,comment_linearlayoutListener listener) {
        this.data = data;
        this.context = context;
        this.listener = listener;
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
        // The position itself serves as the id, so an item's id changes when items before it are
        // added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final FeedCommentBean.CommentsBean comment = data.get(position);
        ViewHolder viewHolder = null;
        // Only a freshly inflated row looks up its child views; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.toutiao_video_detail_comment_item, null);
            viewHolder.tx_comment = (TextView) convertView.findViewById(R.id.tx_comments);
            viewHolder.ib_view = (ImageView) convertView.findViewById(R.id.ib_view);
            viewHolder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.iv_comments = (ImageView) convertView.findViewById(R.id.ib_view);
            viewHolder.iv_good = (PraiseView) convertView.findViewById(R.id.ib_good);
            viewHolder.tx_time = (TextView) convertView.findViewById(R.id.time);
            viewHolder.comment_content = (TextView) convertView.findViewById(R.id.comment_content);
            viewHolder.comment_linearlayout = (LinearLayout) convertView.findViewById(R.id.comment_linearlayout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The praise control gets this comment's id and ding count on every bind, because a
        // recycled row still holds the previous comment's values.
        viewHolder.iv_good.SetFeedId(comment.getId(),comment.getDing(), 5);
        // Reset to unselected first, so a recycled row that showed a praised comment is not left
        // highlighted when this comment's ding flag is false.
        viewHolder.iv_good.SetSelecte(false);
        if (comment.isDingFlag()){
            viewHolder.iv_good.SetSelecte(true);
        }
        // A new listener is set on each bind so the closure captures this position's comment, not
        // the one the row was first built for.
        viewHolder.comment_linearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCommentClick(v,comment);
            }
        });
        viewHolder.iv_good.setOnPraisCheckedListener(new PraiseView.OnPraisCheckedListener() {
            @Override
            public void onPraisChecked() {

            }

            @Override
            public void onParisNoChecked() {

            }
        });
        // Without a user, the name is cleared and the default head image is set, since a recycled
        // row would otherwise keep the previous author.
        if(comment.getUser()!=null) {
            ImageLoader.getInstance().displayImage(comment.getUser().getHeadUrl(), viewHolder.avatar);
            viewHolder.name.setText(comment.getUser().getName());
        } else {
            viewHolder.name.setText("");
            viewHolder.avatar.setImageResource(R.drawable.ic_head_default);
        }
        viewHolder.tx_time.setText(TimeUtil.convertTime(comment.getCreateTime()));
        viewHolder.comment_content.setText(comment.getContent());
        // String.valueOf is needed because setText with a bare int would be read as a string
        // resource id.
        viewHolder.tx_comment.setText(String.valueOf(comment.getReplyCount()));
        return convertView;
    }

    /**
     * onCommentDelete and onZanClick have empty defaults, so an implementer only has to provide
     * onCommentClick.
     */
    public interface comment_linearlayoutListener{
        void onCommentClick(View view,FeedCommentBean.CommentsBean comment);

        default void onCommentDelete(View view, FeedCommentBean.CommentsBean comment) {
        }

        default void onZanClick(int position) {
        }
    }

    /**
     * Caches the row's child views so recycled rows skip repeated findViewById lookups.
     */
    class ViewHolder {
        private TextView tx_comment;
        private ImageView ib_view;
        private TextView name;
        private ImageView avatar;
        private ImageView iv_comments;
        private PraiseView iv_good;
        private TextView comment_content;
        private TextView tx_time;
        private LinearLayout comment_linearlayout;
    }
}
