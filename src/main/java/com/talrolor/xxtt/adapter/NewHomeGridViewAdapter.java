/*
 * Shows hot videos in a grid, each cell with a cover image, title and view count, and opens the
 * video detail screen when a cell is tapped. The click handler records an analytics event and
 * copies id, cover URL, title and size into a SearchVideoModel.ResultsBean. That bean is passed to
 * VideoDetailActivity as the search_results extra. Covers load through the ImageLoader singleton
 * with options built once in the constructor.
 */
package com.talrolor.xxtt.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;
import com.talrolor.model.SearchVideoModel;
import com.talrolor.model.home.HotVideoModel;
import com.talrolor.xxtt.R;
import com.talrolor.xxtt.VideoDetailActivity;

import java.util.List;

public class NewHomeGridViewAdapter extends BaseAdapter {

    private List<HotVideoModel> data;
    private Context context;
    /**
     * Built once and reused for every cell: ic_loading_study_s appears for an empty URL, images
     * are cached in memory and on disk, and the rounded displayer uses radius 0.
     */
    private DisplayImageOptions displayImageOptions;

    public NewHomeGridViewAdapter(Context context,List<HotVideoModel> data) {
        this.data = data;
        this.context = context;
        displayImageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_loading_study_s)
                .cacheInMemory(true).cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(0))
                .build();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView==null){
            ViewHolder viewHolder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.toutiao_newhome_view_item2, null);
            viewHolder.videoTitle = (TextView) convertView.findViewById(R.id.video_title);
            viewHolder.videoLook = (TextView) convertView.findViewById(R.id.video_look);
            viewHolder.videoImg = (ImageView) convertView.findViewById(R.id.video_img);
            convertView.setTag(viewHolder);
        }
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        viewHolder.videoTitle.setText(data.get(position).getTitle());

        // Counts above 10000 are shown in units of ten thousand by integer division, so 25600
        // becomes 2 with the 万 suffix; exactly 10000 takes the other branch and shows 10000 with
        // the 次 suffix.
        int count = data.get(position).getViewCount();
        if (count>10000){
            viewHolder.videoLook.setText(count/10000+"万");
        }else {
            viewHolder.videoLook.setText(count+"次");
        }
        ImageLoader.getInstance().displayImage(data.get(position).getCoverUrl(), viewHolder.videoImg,displayImageOptions);
        // The listener is replaced on each bind and reads data at the captured position when
        // tapped, so it uses whatever item is at that position at click time.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "pageIndex_hotvideo");
                Intent intent = new Intent(context, VideoDetailActivity.class);
                SearchVideoModel.ResultsBean resultsBean = new SearchVideoModel.ResultsBean();
                // The id is narrowed to int for the bean, so an id outside the int range would not
                // come through the cast unchanged.
                resultsBean.setId((int) data.get(position).getId());
                resultsBean.setCoverUrl(data.get(position).getCoverUrl());
                resultsBean.setTitle(data.get(position).getTitle());
                resultsBean.setSize(data.get(position).getSize());
                intent.putExtra("search_results", resultsBean);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        ImageView videoImg;
        TextView videoTitle;
        TextView videoLook;
    }
}
