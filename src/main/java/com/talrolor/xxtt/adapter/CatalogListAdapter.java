/*
 * Lists the videos of one set as numbered rows and marks the row at selectedPosition as selected.
 * The adapter keeps the list it was given, not a copy. Changes the caller makes to that list
 * therefore show after notifyDataSetChanged.
 */
package com.talrolor.xxtt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrolor.model.VideoFragmentModel;
import com.talrolor.xxtt.R;

import java.util.List;

/**
 * 视频集的目录：每行一节课（序号、标题、播放数），正在播放的一节标为选中。
 */
public class CatalogListAdapter extends BaseAdapter {
    private Context mContext;
    private List<VideoFragmentModel.VideoSetBean.VideosBean> data;
    /** 进入页面时播放第一节 */
    private int selectedPosition = 0;

    public CatalogListAdapter(Context context, List<VideoFragmentModel.VideoSetBean.VideosBean> data) {
        this.mContext = context;
        this.data = data;
    }

    /**
     * Moves the mark and redraws; a position outside the list marks no row.
     */
    public void setItemSelected(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.video_catalog_item, parent, false);
        }
        VideoFragmentModel.VideoSetBean.VideosBean item = data.get(position);
        TextView index = (TextView) convertView.findViewById(R.id.catalog_index);
        TextView title = (TextView) convertView.findViewById(R.id.catalog_title);
        TextView count = (TextView) convertView.findViewById(R.id.catalog_count);
        // The number shown is one-based: position 0 shows 1.
        index.setText(String.valueOf(position + 1));
        title.setText(item.getTitle());
        count.setText(item.getViewCount() + "次播放");
        // Selected state is set on every bind, so a recycled row drops the mark it had before.
        index.setSelected(position == selectedPosition);
        title.setSelected(position == selectedPosition);
        return convertView;
    }
}
