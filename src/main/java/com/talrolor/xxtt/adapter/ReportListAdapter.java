/*
 * Shows report reasons and keeps their chosen state in the ReportBean objects themselves. The
 * caller that holds the same list therefore sees which reasons were chosen without asking the
 * adapter.
 */
package com.talrolor.xxtt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrolor.model.ReportBean;
import com.talrolor.xxtt.R;

import java.util.List;

/**
 * 举报原因列表：点一行选中或取消该原因（ReportBean.select），选中的行显示对勾。
 */
public class ReportListAdapter extends BaseAdapter {

    private final Context context;
    private final List<ReportBean> data;

    public ReportListAdapter(Context context, List<ReportBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public ReportBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the reason ids.
        return data.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.sdk_report_item, parent, false);
        }
        final ReportBean bean = data.get(position);
        ((TextView) convertView.findViewById(R.id.tv_report_name)).setText(bean.getName());
        convertView.findViewById(R.id.iv_report_check).setVisibility(bean.isSelect() ? View.VISIBLE : View.INVISIBLE);
        // The listener covers the whole row and is rebound on each bind, so it always toggles the
        // bean shown now. Several reasons can be selected at once.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bean.setSelect(!bean.isSelect());
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
