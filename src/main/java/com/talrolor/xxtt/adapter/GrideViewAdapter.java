/*
 * Feeds a grid of picture thumbnails from a list of picture beans, reusing inflated cells.
 */
package com.talrolor.xxtt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talrolor.model.FeedListBean;
import com.talrolor.xxtt.R;

import java.util.List;

/**
 * The picture grid of a post (two or more pictures): one square thumbnail per picture, in the
 * post's order, so a cell's position is the picture's index.
 */
public class GrideViewAdapter extends BaseAdapter {
    private Context mContext;
    private List<FeedListBean.ListBean.PicturesBean> data;

    public GrideViewAdapter(Context context, List<FeedListBean.ListBean.PicturesBean> data) {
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
        // The id is the position, which is the picture's index in the post.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.theme_grid_pic_item, null);
        }
        ImageView pic = (ImageView) convertView.findViewById(R.id.theme_grid_pic);
        // The placeholder is set before the load starts so a recycled cell does not show the
        // previous picture while the new one arrives. The suffix @240w_240h is appended to every
        // address as is.
        pic.setImageResource(R.drawable.ic_loading_study_s);
        ImageLoader.getInstance().displayImage(data.get(position).getUrl() + "@240w_240h", pic);
        return convertView;
    }
}
