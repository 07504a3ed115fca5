/*
 * Shows each related video in the list as a cover and a title. Rows are inflated once and then
 * recycled, and the two views are looked up again on every bind.
 */
package com.talrolor.xxtt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talrolor.model.SearchVideoModel;
import com.talrolor.utils.StringUtils;
import com.talrolor.xxtt.R;

import java.util.List;

/**
 * 视频详情里横向滑动的相关推荐：封面和标题。
 */
public class VideoRecommendHorizontalAdapter extends BaseAdapter {
    private Context mContext;
    private List<SearchVideoModel.ResultsBean> data;

    public VideoRecommendHorizontalAdapter(Context context, List<SearchVideoModel.ResultsBean> data) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with a null parent, so the layout_ attributes on the item's root are not
            // applied.
            convertView = View.inflate(mContext, R.layout.video_recommend_item, null);
        }
        SearchVideoModel.ResultsBean item = data.get(position);
        ImageView cover = (ImageView) convertView.findViewById(R.id.video_recommend_cover);
        TextView title = (TextView) convertView.findViewById(R.id.video_recommend_title);
        title.setText(item.getTitle());
        // The placeholder is set before any load, so a recycled view never shows the previous
        // video's cover. A blank URL leaves the placeholder in place.
        cover.setImageResource(R.drawable.ic_loading_study_s);
        if (!StringUtils.isBlank(item.getCoverUrl())) {
            ImageLoader.getInstance().displayImage(item.getCoverUrl(), cover);
        }
        return convertView;
    }
}
