/*
 * Shows SubChannelModel names in a reorderable grid of cells built from toutiao_view_channel_item.
 * Callers switch edit mode with setEditable and move the highlight with setSelectedPosition, and
 * each redraws the whole grid. The first cell has its own background and cannot be reordered.
 */
package com.talrolor.xxtt.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrolor.model.home.SubChannelModel;
import com.talrolor.xxtt.R;
import com.talrolor.xxtt.dynamicgrid.BaseDynamicGridAdapter;

import java.util.List;

public class ToutiaoSetChannelAdapter extends BaseDynamicGridAdapter {
    /**
     * When true, every cell gets #6d6d6e text. When false, only the cell at selected_position
     * does.
     */
    private boolean editable = false;
    /**
     * Starts at 0, so the first cell is highlighted until setSelectedPosition is called.
     */
    private int selected_position = 0;

    public ToutiaoSetChannelAdapter(Context context, List<?> items,int columnCount) {
        super(context, items,columnCount);
    }

    /**
     * Storing the index alone would leave the visible cells stale. notifyDataSetChanged makes
     * getView run again so the new highlight shows.
     */
    public void setSelectedPosition(int position) {
        this.selected_position = position;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return super.getItem(position);
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder mHolder = null;
        // The holder caches both child views on the view's tag, so a reused cell skips
        // findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.toutiao_view_channel_item, null);
            mHolder = new ViewHolder();
            mHolder.item = (TextView) convertView.findViewById(R.id.item_headline_channel_item);
            mHolder.close = (ImageView) convertView.findViewById(R.id.item_headline_channel_close);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        // Only position 0 has its background set here. Other positions keep the background from
        // the layout.
        if (position ==0)
            mHolder.item.setBackgroundResource(R.drawable.channel_item_bg_b);
        // In edit mode the close icon stays GONE and every cell, including position 0, uses the
        // same text colour.
        if (editable) {
            mHolder.close.setVisibility(View.GONE);
            mHolder.item.setTextColor(Color.parseColor("#6d6d6e"));
            if (position == 0) {
                mHolder.item.setTextColor(Color.parseColor("#6d6d6e"));
                mHolder.close.setVisibility(View.GONE);
            }
        } else {
            // Example: with selected_position 2, cell 2 gets #6d6d6e and cells 0, 1 and 3 get
            // #222222.
            if (position == selected_position) {
                mHolder.item.setTextColor(Color.parseColor("#6d6d6e"));
            } else {
                mHolder.item.setTextColor(Color.parseColor("#222222"));
            }
            mHolder.close.setVisibility(View.GONE);
        }

        // Items must be SubChannelModel, or this cast throws ClassCastException.
        mHolder.item.setText(((SubChannelModel) getItem(position)).getName());
        return convertView;
    }

    @Override
    public boolean canReorder(int position) {
        // Returning false for position 0 pins the first channel in place. Every other position
        // reports that it may move.
        return position != 0;
    }

    private class ViewHolder {
        private TextView item;
        private ImageView close;
    }
}
