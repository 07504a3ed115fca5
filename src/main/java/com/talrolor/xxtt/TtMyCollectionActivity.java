/*
 * Shows the user's saved articles or videos in one list, with a two-way switcher choosing which
 * set fills it. Each tab handler first shows the empty-state view. It then fills the list either
 * from a JSON copy in the app cache when no user is signed in, or from page 0 of a server request
 * otherwise, and swaps in a new adapter only for a non-empty set. The title's right-side label
 * toggles a swipe edit mode that opens or closes every row of the active adapter. Bus events with
 * one code re-check the active set for emptiness and leave edit mode.
 */
package com.talrolor.xxtt;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.util.Attributes;
import com.squareup.otto.Subscribe;
import com.talrolor.api.ApiListener;
import com.talrolor.api.TouTiaoApi;
import com.talrolor.model.BusEvent;
import com.talrolor.model.VideoCollectModel;
import com.talrolor.model.VideoFragmentModel;
import com.talrolor.model.home.NewArticleModel;
import com.talrolor.model.reuslt.ResultUCArtModel;
import com.talrolor.model.reuslt.ResultUCVidModel;
import com.talrolor.model.reuslt.data.MyCollectionArtDataModel;
import com.talrolor.utils.AppCacheHolder;
import com.talrolor.utils.DipToPx;
import com.talrolor.utils.MyGson;
import com.talrolor.utils.MyLog;
import com.talrolor.utils.StringUtils;
import com.talrolor.xxtt.adapter.TtCollectionAdapter;
import com.talrolor.xxtt.adapter.TtCollectionVideoAdapter;
import com.talrolor.xxtt.base.BaseActivity;
import com.talrolor.xxtt.view.HomeListView;
import com.talrolor.xxtt.view.SwitcherButton;

import java.util.LinkedList;
import java.util.List;

public class TtMyCollectionActivity extends BaseActivity implements SwitcherButton.SwitcherListener{
    /**
     * Static, so the value is shared by every instance of this activity and outlives it.
     * initialize resets it to true through onClickLeft, and ReceiverMsg and onClickRightLayout
     * read it to pick which list and adapter to act on.
     */
    private static boolean isLeft = true;
    private TtCollectionAdapter collectionAdapter;
    private TtCollectionVideoAdapter collectionVideoAdapter;
    /**
     * Article set for the left tab, the list object handed to TtCollectionAdapter; null until
     * onClickLeft runs, and replaced on each load rather than cleared.
     */
    private LinkedList<NewArticleModel> collections;
    /**
     * Video set for the right tab, handed to TtCollectionVideoAdapter; it stays null until
     * onClickRight has run at least once.
     */
    private List<VideoFragmentModel.VideoSetBean> hotVideoModels;
    private HomeListView collection_list;
    /**
     * Always 0 here: both tab handlers reset it before asking the server for the first page, and
     * nothing advances it.
     */
    private int page = 0;
    private SwitcherButton switcherButton;
    /**
     * True while rows are held open for editing; switching tabs does not reset it, so
     * onClickRightLayout and ReceiverMsg act on whichever tab is active at that moment.
     */
    private boolean isEdit = false;
    private LinearLayout no_coll;
    private MyCollectionArtDataModel artDataModel;
    private VideoCollectModel videoDataModel;

    @Override
    protected void onCreate(Bundle savedInstanceState, String TAG) {
        setContentView(R.layout.toutiao_activity_collection, true, false, false);
        // Registration lets ReceiverMsg receive Otto events; onDestroy unregisters, so the two
        // calls must stay paired.
        ToutiaoApplication.bus.register(this);
    }

    @Override
    protected void initView() {
        collection_list = (HomeListView) findViewById(R.id.collection_list);
        collection_list.setDivider(null);
        collection_list.setDividerHeight(DipToPx.dip2px(4));
        // Pull-to-refresh is turned off for this list.
        collection_list.setEnableRefresh(false);

        title2 = (TextView) findViewById(R.id.title2);
        switcherButton = (SwitcherButton) findViewById(R.id.sb);
        no_coll = (LinearLayout) findViewById(R.id.no_coll);
        // The empty-state view starts visible and the list hidden; only a non-empty load reverses
        // this.
        no_coll.setVisibility(View.VISIBLE);
        collection_list.setVisibility(View.GONE);
    }

    @Override
    protected void initialize() {
        setTitle2Text("编辑");
        switcherButton.setLRText("文章", "视频");
        switcherButton.setInitPosition(SwitcherButton.LEFT);
        switcherButton.setListener(this);
        // Loads the article tab at startup, which also sets isLeft back to true.
        onClickLeft();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ToutiaoApplication.bus.unregister(this);
    }

    @Subscribe
    public void ReceiverMsg(BusEvent mBusEvent) {
        // Acts only on events with this code; any other BusEvent is ignored.
        if(mBusEvent.getWhat()==-200008){
            if(isLeft){
                // A null set (tab never loaded) is left alone; only a loaded set that is now empty
                // flips to the empty view.
                if(collections!=null&&collections.size()==0){
                    collection_list.setVisibility(View.GONE);
                    no_coll.setVisibility(View.VISIBLE);
                }
            }else{
                if(hotVideoModels!=null&&hotVideoModels.size()==0){
                    collection_list.setVisibility(View.GONE);
                    no_coll.setVisibility(View.VISIBLE);
                }
            }
           // Calling onClickRightLayout while isEdit is true takes its exit branch, which closes
           // all rows and restores the label.
           if(isEdit){
               onClickRightLayout();
           }
        }
    }

    @Override
    protected void initClickListener() {

    }

    @Override
    protected void initHttpListener() {

    }

    @Override
    protected void onClickRightLayout() {
        // Hidden while the list is shown; the branches below show it when the active list is null.
        if (collection_list.getVisibility() == View.VISIBLE) no_coll.setVisibility(View.GONE);
        if (isLeft) {
            if(collections!=null){
                // Enters edit mode only from the normal state with at least one row; every other
                // case exits. For example, an empty set with isEdit false lands in the else
                // branch, where a non-null adapter left from an earlier load just resets the label
                // and loops zero times.
                if (!isEdit && collections.size() > 0) {
                    isEdit = true;
                    // Mode.Multiple lets the swipe adapter keep several rows open together, which
                    // the loop below needs; exiting sets Mode.Single back.
                    collectionAdapter.setMode(Attributes.Mode.Multiple);
                    for (int i = 0; i < collections.size(); i++) {
                        collectionAdapter.openItem(i);
                    }
                    title2.setText("取消");
                    title2.setTextColor(Color.parseColor("#4a90e2"));
                } else {
                    // The adapter is null if this tab never had a non-empty load, and then nothing
                    // changes.
                    if (collectionAdapter != null) {
                        isEdit = false;
                        collectionAdapter.setMode(Attributes.Mode.Single);
                        for (int i = 0; i < collections.size(); i++) {
                            collectionAdapter.closeItem(i);
                        }
                        title2.setText("编辑");
                        title2.setTextColor(Color.parseColor("#777777"));
                    }
                }
            }else{
                // The tab has not been loaded, so the empty view is forced.
                collection_list.setVisibility(View.GONE);
                no_coll.setVisibility(View.VISIBLE);
            }

        } else {
            if(hotVideoModels!=null){
                if (!isEdit && hotVideoModels.size() > 0) {
                    isEdit = true;
                    collectionVideoAdapter.setMode(Attributes.Mode.Multiple);
                    for (int i = 0; i < hotVideoModels.size(); i++) {
                        collectionVideoAdapter.openItem(i);
                    }
                    title2.setText("取消");
                    title2.setTextColor(Color.parseColor("#4a90e2"));
                } else {
                    if (collectionVideoAdapter != null) {
                        isEdit = false;
                        collectionVideoAdapter.setMode(Attributes.Mode.Single);
                        for (int i = 0; i < hotVideoModels.size(); i++) {
                            collectionVideoAdapter.closeItem(i);
                        }
                        title2.setText("编辑");
                        title2.setTextColor(Color.parseColor("#777777"));
                    }
                }
            }else{
                collection_list.setVisibility(View.GONE);
                no_coll.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void onClickLeft() {
        // Starts from the empty state; each branch below replaces it only on a non-empty result,
        // so a blank cache, an empty list or a failed request leaves it showing.
        no_coll.setVisibility(View.VISIBLE);
        collection_list.setVisibility(View.GONE);
        isLeft = true;
        // Signed-out users read collections from the app cache under this key; signed-in users ask
        // the server.
        if(ToutiaoApplication.user==null){
            MyLog.i(TAG, "onClickLeft:user is null");
            String collectionArticleJson = AppCacheHolder.getAppCacheHolder(mContext).getValueForKey("collectionArticleJson");
            if(StringUtils.isBlank(collectionArticleJson)){
                MyLog.i(TAG, "onClickLeft:collectionArticleJson is null");
                // A blank cache gives an empty model and list, so later null checks on collections
                // pass and size checks see zero.
                artDataModel = new MyCollectionArtDataModel();
                collections = new LinkedList<NewArticleModel>();
                artDataModel.setCollections(collections);
            }else{
                MyCollectionArtDataModel artDataModel = new MyCollectionArtDataModel();
                MyLog.i(TAG, "onClickLeft:collectionArticleJson:" + collectionArticleJson);
                // Gson builds a model from the cached JSON text; its list can come back null when
                // the JSON lacks it, which the next check handles.
                artDataModel = MyGson.gson.fromJson(collectionArticleJson, MyCollectionArtDataModel.class);
                if(artDataModel.getCollections()==null){
                    collections = new LinkedList<NewArticleModel>();
                    artDataModel.setCollections(collections);
                }else{
                    collections = artDataModel.getCollections();
                    // The adapter is created and attached only for a non-empty list; otherwise
                    // collectionAdapter keeps whatever it pointed to before.
                    if(collections!=null&&collections.size()>0){
                        collectionAdapter = new TtCollectionAdapter(mContext, collections);
                        collectionAdapter.setMode(Attributes.Mode.Single);
                        collection_list.setAdapter(collectionAdapter);
                        collection_list.setVisibility(View.VISIBLE);
                        no_coll.setVisibility(View.GONE);
                    }

                }
            }
        }else{
            page = 0;
            // The listener fills the view when the answer arrives; if getData returns null,
            // collections keeps its earlier value.
            TouTiaoApi.getUserCollectionArt(page, new ApiListener<ResultUCArtModel>() {
                @Override
                public void onSuccess(ResultUCArtModel result, String message) {
                    if (result.getData() != null) {
                        collections = result.getData().getCollections();
                        if (collections != null&&collections.size()>0) {
                            collectionAdapter = new TtCollectionAdapter(mContext, collections);
                            collectionAdapter.setMode(Attributes.Mode.Single);
                            collection_list.setAdapter(collectionAdapter);
                            no_coll.setVisibility(View.GONE);
                            collection_list.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // A failed request leaves the empty view in place.
                @Override
                public void onFailed(int result, String message) {

                }
            });
        }

    }

    @Override
    public void onClickRight() {
        // Same flow as onClickLeft, applied to the video set, its cache key and its adapter.
        no_coll.setVisibility(View.VISIBLE);
        collection_list.setVisibility(View.GONE);
        isLeft = false;
        if (ToutiaoApplication.user == null) {
            MyLog.i(TAG, "onClickright:user is null");
            String collectionVideoJson = AppCacheHolder.getAppCacheHolder(mContext).getValueForKey("collectionVideoJson");
            if (StringUtils.isBlank(collectionVideoJson)) {
                MyLog.i(TAG, "onClickRight:collectionVideoJson is null");
                videoDataModel = new VideoCollectModel();
                hotVideoModels = new LinkedList<VideoFragmentModel.VideoSetBean>();
                videoDataModel.setVideos(hotVideoModels);
            } else {
                VideoCollectModel videoDataModel = new VideoCollectModel();
                MyLog.i(TAG, "onClickRight:collectionVideoJson:" + collectionVideoJson);
                videoDataModel = MyGson.gson.fromJson(collectionVideoJson, VideoCollectModel.class);
                if (videoDataModel.getVideos() == null) {
                    hotVideoModels = new LinkedList<VideoFragmentModel.VideoSetBean>();
                    videoDataModel.setVideos(hotVideoModels);
                } else {
                    hotVideoModels = videoDataModel.getVideos();
                    if (hotVideoModels != null && hotVideoModels.size() > 0) {
                        collectionVideoAdapter = new TtCollectionVideoAdapter(mContext, hotVideoModels);
                        collectionVideoAdapter.setMode(Attributes.Mode.Single);
                        collection_list.setAdapter(collectionVideoAdapter);
                        collection_list.setVisibility(View.VISIBLE);
                        no_coll.setVisibility(View.GONE);
                    }

                }
            }
        } else {
            page = 0;
            // Page 0 of the video collection; on success a non-empty list gets a fresh adapter,
            // otherwise the empty view set above remains.
            TouTiaoApi.getUserCollectionVid(page, new ApiListener<ResultUCVidModel>() {
                @Override
                public void onSuccess(ResultUCVidModel result, String message) {
                    if (result.getData() != null) {
                        hotVideoModels = result.getData().getCollections();
                        if (hotVideoModels != null && hotVideoModels.size() > 0) {
                            no_coll.setVisibility(View.GONE);
                            collection_list.setVisibility(View.VISIBLE);
                            collectionVideoAdapter = new TtCollectionVideoAdapter(mContext, hotVideoModels);
                            collectionVideoAdapter.setMode(Attributes.Mode.Single);
                            collection_list.setAdapter(collectionVideoAdapter);
                        }

                    }
                }

                @Override
                public void onFailed(int result, String message) {

                }
            });
        }
    }
}
