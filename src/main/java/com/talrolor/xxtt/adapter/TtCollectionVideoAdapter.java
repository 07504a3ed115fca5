/*
 * Shows the user's collected videos as swipeable list rows: tapping a row opens the video detail
 * screen, and the delete area removes that entry. generateView inflates a row once and attaches
 * both click handlers. fillValues runs for each shown position; it binds cover, title and view
 * count, and stores the current position as the tag on both tap targets, which the handlers read
 * back. Deleting changes the shared videoSets list in place. It then either rewrites the cached
 * JSON (no signed-in user) or sends a request to the server, posts a bus event, closes swiped rows
 * and redraws the list.
 */
package com.talrolor.xxtt.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talrolor.api.ApiListener;
import com.talrolor.api.TouTiaoTopicApi;
import com.talrolor.model.BusEvent;
import com.talrolor.model.SearchVideoModel;
import com.talrolor.model.VideoCollectModel;
import com.talrolor.model.VideoFragmentModel;
import com.talrolor.utils.AppCacheHolder;
import com.talrolor.utils.MyGson;
import com.talrolor.utils.MyLog;
import com.talrolor.xxtt.R;
import com.talrolor.xxtt.ToutiaoApplication;
import com.talrolor.xxtt.VideoDetailActivity;

import java.util.List;

public class TtCollectionVideoAdapter extends BaseSwipeAdapter {
    private static final String TAG = "TtCollectionAdapter";
    private Context mContext;
    /**
     * The list passed to the constructor is stored as given, so the removals in the delete handler
     * also change the caller's list.
     */
    private List<VideoFragmentModel.VideoSetBean> videoSets;

    public TtCollectionVideoAdapter(Context mContext, List<VideoFragmentModel.VideoSetBean> videoSets) {
        this.mContext = mContext;
        this.videoSets = videoSets;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row's swipe layout is found by the same view id, whatever the position.
        return R.id.swipe;
    }

    @Override
    public View generateView(final int position, ViewGroup parent) {
        // Inflated without a parent, so any layout params on the row's root element are not
        // applied.
        View v = LayoutInflater.from(mContext).inflate(R.layout.toutiao_view_coll_video, null);

        v.findViewById(R.id.collect_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position comes from the tag that fillValues sets, not from the captured
                // parameter, because a recycled row may now show a different item.
                int position = (Integer) view.getTag();
                Intent intent = new Intent(mContext, VideoDetailActivity.class);
                // The detail screen reads a SearchVideoModel.ResultsBean under "search_results",
                // so the collected item's id, cover, title and size are copied into one.
                SearchVideoModel.ResultsBean resultsBean = new SearchVideoModel.ResultsBean();
                resultsBean.setId(videoSets.get(position).getId());
                resultsBean.setCoverUrl(videoSets.get(position).getCoverUrl());
                resultsBean.setTitle(videoSets.get(position).getTitle());
                resultsBean.setSize(videoSets.get(position).getSize());
                intent.putExtra("search_results", resultsBean);
                mContext.startActivity(intent);
            }
        });
        v.findViewById(R.id.del_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (Integer) view.getTag();
                MyLog.i(TAG, "position:" + position);
                VideoCollectModel videoCollectModel = new VideoCollectModel();
                // Removing shifts later items down: deleting position 1 of 3 moves the old item 2
                // to index 1. The tags are correct again only after notifyDataSetChanged makes
                // fillValues run again.
                VideoFragmentModel.VideoSetBean videoSetBean = videoSets.remove(position);
                // The list saved or kept is the shortened one, with the deleted video already
                // gone.
                videoCollectModel.setVideos(videoSets);
                // With no signed-in user the whole remaining list is written back as JSON under
                // "collectionVideoJson".
                if (ToutiaoApplication.user == null) {
                    AppCacheHolder.getAppCacheHolder(mContext).saveKeyValue("collectionVideoJson", MyGson.gson.toJson(videoCollectModel));
                } else {
                    // For a signed-in user only the removed video's id goes to the server, and the
                    // local cache is not rewritten on this path.
                    collectORunCollect(2, videoSetBean.getId());
                }
                // Other parts of the app learn about the change through the application bus; the
                // event code is passed exactly as shown.
                BusEvent event = new BusEvent(-200008);
                ToutiaoApplication.bus.post(event);
                // Closes rows by index over the already shortened list, before the redraw.
                for (int i = 0; i < videoSets.size(); i++) {
                    closeItem(i);
                }
                notifyDataSetChanged();
            }
        });
        return v;

    }

    @Override
    public void fillValues(int position, View convertView) {
        ImageView video_back = (ImageView) convertView.findViewById(R.id.video_back);
        TextView title_tv = (TextView) convertView.findViewById(R.id.title_tv);
        TextView play_number = (TextView) convertView.findViewById(R.id.play_number);
        TextView collections = (TextView) convertView.findViewById(R.id.collections);
        VideoFragmentModel.VideoSetBean videoSet = videoSets.get(position);
        // A recycled row's taps act on the position it shows now.
        convertView.findViewById(R.id.collect_layout).setTag(position);
        convertView.findViewById(R.id.del_layout).setTag(position);
        ImageLoader.getInstance().displayImage(videoSet.getCoverUrl(), video_back);
        title_tv.setText(videoSet.getTitle());
        // Concatenating with an empty string turns the count into text before it is shown.
        play_number.setText("" + videoSet.getViewCount());
        // The label is reset to hidden first because rows are reused. It is shown only when size
        // is above 1: a size of 1 stays hidden, a size of 3 shows it.
        collections.setVisibility(View.GONE);
        if (videoSet.getSize() > 1) {
            collections.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getCount() {
        return videoSets.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns no item, so callers have to read videoSets directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The outcome is not acted on, because both callbacks are empty. The row has already been
     * removed locally before this request is made.
     */
    private void collectORunCollect(int type, int video_id) {
        TouTiaoTopicApi touTiaoTopicApi = new TouTiaoTopicApi();
        touTiaoTopicApi.Collect(video_id, 2, type, mContext, new ApiListener() {
            @Override
            public void onSuccess(Object o, String msg) {
            }

            @Override
            public void onFailed(int reCode, String errMsg) {

            }
        });
    }

}
