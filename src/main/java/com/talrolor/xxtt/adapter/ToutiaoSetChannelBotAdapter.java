/*
 * Shows ChannelModel entries in a grid of cells built from toutiao_view_channel_item. setEditable
 * toggles the close icon on every cell. Each model's visible flag hides its cell while keeping its
 * grid slot. Entries flagged isMore get their own text colour and background.
 */
package com.talrolor.xxtt.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrolor.model.ChannelModel;
import com.talrolor.xxtt.R;
import com.talrolor.xxtt.dynamicgrid.BaseDynamicGridAdapter;

import java.util.List;

public class ToutiaoSetChannelBotAdapter extends BaseDynamicGridAdapter {
    /**
     * Drives only the close icon. It is VISIBLE when true and INVISIBLE when false.
     */
    private boolean editable = false;

    public ToutiaoSetChannelBotAdapter(Context context, List<?> items, int columnCount) {
        super(context, items, columnCount);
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
        if (editable) {
            mHolder.close.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so cells keep their size when
            // edit mode changes.
            mHolder.close.setVisibility(View.INVISIBLE);
        }
        mHolder.item.setText(((ChannelModel) getItem(position)).getChannelName());
        // Colour and background are reset on every bind, so a reused view that last showed an
        // isMore entry loses its special styling.
        mHolder.item.setTextColor(Color.parseColor("#6d6d6e"));
        if (((ChannelModel) getItem(position)).visible) {
            convertView.setVisibility(View.VISIBLE);
        } else {
            // An invisible cell still takes up its slot, so the positions of the other channels do
            // not shift.
            convertView.setVisibility(View.INVISIBLE);
        }
        mHolder.item.setBackgroundDrawable(parent.getContext().getResources().getDrawable(R.drawable.channel_item_bg));
        // Runs after the defaults above, so an isMore entry overrides both the text colour and the
        // background.
        if (((ChannelModel) getItem(position)).isMore) {
            mHolder.item.setTextColor(parent.getContext().getResources().getColor(R.color.tab_text_sel_c));
            mHolder.item.setBackgroundDrawable(parent.getContext().getResources().getDrawable(R.drawable.channel_item_bg2));
        }
        return convertView;
    }


    private class ViewHolder {
        private TextView item;
        private ImageView close;
    }
}
