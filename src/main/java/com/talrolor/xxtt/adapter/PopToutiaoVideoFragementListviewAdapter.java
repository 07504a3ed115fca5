/*
 * Fills a list from string maps. Unlike the grid version, it takes the chosen row from each map's
 * "isShow" entry. The caller moves the check by editing the maps and notifying.
 */
package com.talrolor.xxtt.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrolor.xxtt.R;

import java.util.HashMap;
import java.util.List;

/**
 * 视频排序弹窗的列表：每行显示 "content"，"isShow" 为 "yes" 的一行打勾并标为选中。
 */
public class PopToutiaoVideoFragementListviewAdapter extends BaseAdapter {
    private Activity mContext;
    private List<HashMap<String, String>> data;

    public PopToutiaoVideoFragementListviewAdapter(Activity context, List<HashMap<String, String>> data) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.video_pop_list_item, parent, false);
        }
        TextView content = (TextView) convertView.findViewById(R.id.video_pop_content);
        ImageView check = (ImageView) convertView.findViewById(R.id.video_pop_check);
        // Only the exact string "yes" counts; null, a missing key or any other value leaves the
        // row unchecked. Comparing from the literal side means an absent key gives false instead
        // of a null dereference.
        boolean isShow = "yes".equals(data.get(position).get("isShow"));
        content.setText(data.get(position).get("content"));
        content.setSelected(isShow);
        // INVISIBLE rather than GONE keeps the check's space, so texts stay aligned whether or not
        // a row is checked.
        check.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
