/*
 * Renders channel categories as fixed 75×56 dip cells and highlights the one whose position equals
 * ToutiaoChannelManageActivity.currentSelected. Every bind first calls resetAllStyle to put the
 * normal colours and line visibility back. Only after that does it apply the highlight, so a
 * recycled cell never keeps an old selection.
 */
package com.talrolor.xxtt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolor.model.ChannelCategory;
import com.talrolor.utils.DipToPx;
import com.talrolor.xxtt.R;
import com.talrolor.xxtt.ToutiaoChannelManageActivity;

import java.util.List;

public class ToutiaoChannelMCAdapter extends BaseAdapter {

    private List<ChannelCategory> channelCategories;
    private Context mContext;

    public ToutiaoChannelMCAdapter(List<ChannelCategory> channelCategories, Context mContext) {
        this.channelCategories = channelCategories;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return channelCategories.size();
    }

    @Override
    public Object getItem(int position) {
        return channelCategories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            ViewHolder viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.toutiao_view_channelmc_item, null);
            // Cell size is set in dip through DipToPx so every category cell has the same
            // footprint whatever the layout file says.
            convertView.setLayoutParams(new AbsListView.LayoutParams(DipToPx.dip2px(75), DipToPx.dip2px(56)));
            viewHolder.category_name = (TextView) convertView.findViewById(R.id.category_name);
            viewHolder.v_r_line = convertView.findViewById(R.id.v_r_line);
            viewHolder.v_l_line = convertView.findViewById(R.id.v_l_line);
            viewHolder.item_layout = (RelativeLayout) convertView.findViewById(R.id.item_layout);
            convertView.setTag(viewHolder);
        }
        // Read after the inflate branch so new and recycled cells take the same path below.
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        resetAllStyle(viewHolder);
        // Names longer than three characters are cut to their first three plus "...", e.g. "ABCDE"
        // shows as "ABC..."; a three-character name is shown whole.
        if (channelCategories.get(position).getName().length() > 3) {
            viewHolder.category_name.setText(channelCategories.get(position).getName().substring(0, 3) + "...");
        } else {
            viewHolder.category_name.setText(channelCategories.get(position).getName() + "");
        }

        // The selection index is a static field read at bind time, so the list must be redrawn for
        // a change of selection to show.
        if (position == ToutiaoChannelManageActivity.currentSelected) {

            viewHolder.category_name.setTextColor(mContext
                    .getResources().getColor(R.color.tab_text_sel_c));
            viewHolder.v_l_line.setVisibility(View.VISIBLE);
            viewHolder.v_r_line.setVisibility(View.GONE);

            viewHolder.item_layout.setBackgroundColor(mContext
                    .getResources().getColor(R.color.colorPrimary));
        }
        return convertView;
    }

    static class ViewHolder {
        TextView category_name;
        View v_r_line, v_l_line;
        RelativeLayout item_layout;
    }

    /**
     * Restores the unselected look: normal text colour, left line hidden, right line shown and the
     * plain item background; the selected branch in getView swaps all of these.
     */
    private void resetAllStyle(ViewHolder vh) {

        vh.category_name
                .setTextColor(mContext.getResources().getColor(
                        R.color.tab_text_n_c));
        vh.v_l_line.setVisibility(View.GONE);
        vh.v_r_line.setVisibility(View.VISIBLE);

        vh.item_layout.setBackgroundColor(mContext
                .getResources().getColor(R.color.item_bg));
    }
}
