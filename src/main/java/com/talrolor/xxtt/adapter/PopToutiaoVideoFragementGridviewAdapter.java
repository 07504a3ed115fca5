/*
 * Fills a grid from a list of string maps and shows each map's "content" entry. selectedPosition
 * is fixed when the adapter is built, and the class offers no way to move it afterwards.
 */
package com.talrolor.xxtt.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrolor.xxtt.R;

import java.util.HashMap;
import java.util.List;

/**
 * 视频分类弹窗的网格：每格显示 "content"，selectedPosition 那一格标为选中。
 */
public class PopToutiaoVideoFragementGridviewAdapter extends BaseAdapter {
    private Activity mContext;
    private List<HashMap<String, String>> data;
    private int selectedPosition;

    public PopToutiaoVideoFragementGridviewAdapter(Activity context, List<HashMap<String, String>> data, int selectedPosition) {
        this.mContext = context;
        this.data = data;
        this.selectedPosition = selectedPosition;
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.video_pop_grid_item, parent, false);
        }
        TextView content = (TextView) convertView.findViewById(R.id.video_pop_content);
        // A map without a "content" key gives null, which shows as empty text.
        content.setText(data.get(position).get("content"));
        // Selection is set on each bind, so recycled cells don't carry a stale mark.
        content.setSelected(position == selectedPosition);
        return convertView;
    }
}
