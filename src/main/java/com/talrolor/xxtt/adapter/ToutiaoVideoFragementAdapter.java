/*
 * Backs a list of video sets in rows from toutiao_fragement_video_item, showing cover, title and
 * play count. A collections label appears when the set holds more than one video. ViewHolder
 * fields are filled by ButterKnife when the holder is built, and the holder is kept on the row's
 * tag for reuse. Covers load asynchronously. A listener switches between the cover view videoBack
 * and the fallback view videoBack_b depending on whether loading succeeds.
 */
package com.talrolor.xxtt.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.talrolor.model.VideoFragmentModel;
import com.talrolor.utils.StringUtils;
import com.talrolor.xxtt.R;
import com.talrolor.xxtt.ToutiaoApplication;

import java.util.List;

public class ToutiaoVideoFragementAdapter extends BaseAdapter{
    private List<VideoFragmentModel.VideoSetBean> data ;
    private Context mContext;
    private ImageLoader loader;
    private DisplayImageOptions displayImageOptions;
    /**
     * The list is held by reference, not copied.
     */
    public ToutiaoVideoFragementAdapter(Context context,List<VideoFragmentModel.VideoSetBean> info){
        this.loader  = ImageLoader.getInstance();
        // Initialises the shared ImageLoader singleton with the application context before any row
        // asks for an image.
        loader.init(ImageLoaderConfiguration.createDefault(ToutiaoApplication.getContext()));
        mContext = context;
        data = info ;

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
        VideoFragmentModel.VideoSetBean response = data.get(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.toutiao_fragement_video_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The count is shown as a number followed by a fixed suffix, e.g. 1200 becomes "1200次播放".
        viewHolder.playNumber.setText(response.getViewCount()+"次播放");
        // Always appends the fixed size suffix "@288w_150h" to the cover URL before loading.
        showPic(viewHolder.videoBack,response.getCoverUrl()+"@288w_150h" ,viewHolder);
        viewHolder.titleTv.setText(response.getTitle());
        // Reset to GONE first, so a reused row from a multi-video set does not keep the label. It
        // is shown again only when getSize is above 1, e.g. 3.
        viewHolder.collections.setVisibility(View.GONE);
        if(response.getSize() > 1){
            viewHolder.collections.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
    /**
     * A blank URL sets the ic_loading_study_s placeholder. Otherwise the image loads with a
     * listener that works on the given holder's two image views.
     */
    private void showPic(ImageView imgView, String url, final ViewHolder viewHolder) {
        if (StringUtils.isBlank(url)) {
            imgView.setImageResource(R.drawable.ic_loading_study_s);
        } else {
            if (imgView != null) {
                // the listener belongs to this item's holder only
                loader.displayImage(url, imgView, displayImageOptions, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String uri, View view, FailReason failReason) {
                        // On failure the cover view is hidden and videoBack_b is shown in its
                        // place.
                        viewHolder.videoBack.setVisibility(View.GONE);
                        viewHolder.videoBack_b.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        // On success the state is switched back. This matters when the holder's
                        // row previously failed to load.
                        viewHolder.videoBack.setVisibility(View.VISIBLE);
                        viewHolder.videoBack_b.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
            }

        }
    }

    /**
     * Static, so the holder keeps no reference to the adapter. Fields are package-private so
     * ToutiaoVideoFragementAdapter$ViewHolder$$ViewBinder can assign them.
     */
    static class ViewHolder {
        @Bind(R.id.video_back_b)
        ImageView videoBack_b;
        @Bind(R.id.video_back)
        ImageView videoBack;
        @Bind(R.id.title_tv)
        TextView titleTv;
        @Bind(R.id.play_icon)
        ImageView playIcon;
        @Bind(R.id.play_number)
        TextView playNumber;
        @Bind(R.id.collections)
        TextView collections;

        ViewHolder(View view){
            // Fills every @Bind field from the row view. A missing required id throws here.
            ButterKnife.bind(this,view);
        }
    }
}
