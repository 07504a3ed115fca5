/*
 * Lists ChannelModel2 entries by name in cells inflated with a title and an icon view, reused
 * through the ViewHolder tag. The constructor initialises the shared ImageLoader. showPic hides an
 * image view when its URL is empty and otherwise starts a load through that loader with the
 * field's display options.
 */
package com.talrolor.xxtt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.talrolor.model.ChannelModel2;
import com.talrolor.utils.StringUtils;
import com.talrolor.xxtt.R;
import com.talrolor.xxtt.ToutiaoApplication;

import java.util.List;

public class ToutiaoChannelMConAdapter extends BaseAdapter {

    private List<ChannelModel2> data;
    private Context mContext;
    private ImageLoader loader;
    private DisplayImageOptions displayImageOptions;

    public ToutiaoChannelMConAdapter(List<ChannelModel2> data, Context mContext) {
        this.data = data;
        this.mContext = mContext;
        // ImageLoader is a process-wide singleton; only its first init sets the configuration, and
        // later calls leave it as it is.
        loader = ImageLoader.getInstance();
        loader.init(ImageLoaderConfiguration.createDefault(ToutiaoApplication
                .getContext()));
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
            ViewHolder viewHolder = new ViewHolder();
            convertView = View.inflate(mContext,
                    R.layout.toutiao_view_channelmco_item, null);
            viewHolder.content_title = (TextView) convertView
                    .findViewById(R.id.content_title);
            viewHolder.content_icon = (ImageView) convertView
                    .findViewById(R.id.content_icon);

            convertView.setTag(viewHolder);

        }
        // Read after the inflate branch so new and recycled cells are bound the same way; only the
        // title text is set per position.
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        viewHolder.content_title.setText(data.get(position).getName());

        return convertView;
    }

    static class ViewHolder {
        TextView content_title;
        ImageView content_icon;
    }

    /**
     * An empty or null URL hides the view instead of loading; a non-empty one starts a load with
     * displayImageOptions.
     */
    private void showPic(ImageView imgView, String url) {
        if (StringUtils.isEmpty(url)) {
            imgView.setVisibility(View.GONE);
        } else if (imgView != null) {

            loader.displayImage(url, imgView, displayImageOptions);
        }
    }
}
