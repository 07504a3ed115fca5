/*
 * Shows one channel's article list with pull-to-refresh, paging and an optional search header, and
 * handles bus events that open or apply item shielding for that channel. The constructor stores
 * the channel and calls refresh, and the list's UpdateListener callbacks run onPullRefresh and
 * onLoadMore. Whichever of these three gets the first successful response builds the shared
 * adapter, and later responses feed it. After a pull refresh a banner appears; Handler message 1
 * then starts a Scroller whose values computeScroll writes into the banner's top padding, sliding
 * it away. Bus events arrive only between attach and detach, and each is ignored unless its
 * channel id equals this view's.
 */
package com.talrolor.xxtt.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.squareup.otto.Subscribe;
import com.talrolor.api.ApiListener;
import com.talrolor.api.TouTiaoApi;
import com.talrolor.model.ArticleModel;
import com.talrolor.model.ShieldEvent;
import com.talrolor.model.ShieldItemEvent;
import com.talrolor.utils.MyLog;
import com.talrolor.xxtt.R;
import com.talrolor.xxtt.ToutiaoApplication;
import com.talrolor.xxtt.ToutiaoShieldActivity;

import java.util.LinkedList;

public class HomeSearchView extends BaseView implements
        HomeListView.UpdateListener {
    private static final String TAG = "HomeSearchView";
    private HomeListView customSearchListView;
    /**
     * Each view pages its own channel; a refresh resets only its own counter to 0.
     */
    private int page = 0;
    private final static int page_size = 20;
    /**
     * Null until the first successful load in refresh, onPullRefresh or onLoadMore; the callback
     * that creates it installs it on the list, and later callbacks only update or add to it.
     */
    private HomeCustomListViewAdapter customListViewAdapter;
    private LinkedList<ArticleModel> articles;
    private Context context;
    /**
     * Banner shown after a pull refresh that had an existing adapter; it is hidden again by
     * animating its top padding.
     */
    private LinearLayout refreshInfoLayout;
    private Scroller scroller;
    /**
     * Captured in onCreate before any animation changes it, so each later refresh can put the
     * banner back where it started.
     */
    private int refreshInfoOriginPaddingTop = 0;
    private int channelId = -5;

    /**
     * refresh and enabledSearchView use customSearchListView, which onCreate assigns, so onCreate
     * must already have run by this point or these calls throw NullPointerException.
     */
    public HomeSearchView(final Context context, int channelId ,boolean needSearchView) {
        super(context);
        this.context = context;
        this.channelId = channelId;
        setupData();
        refresh(channelId);
        enabledSearchView(needSearchView);

    }

    /**
     * 是否需要显示搜索栏
     * @param isShow
     */
    public void enabledSearchView(boolean isShow) {
        // The flag goes to the list in every case; the header is inflated with the application
        // context and added only when isShow is true.
        customSearchListView.setEnabledHeaderCustomView(isShow);
        if(isShow){
            View searchView = View.inflate(ToutiaoApplication.getContext(), R.layout.toutiao_home_searchview, null);
            customSearchListView.addHeaderCustomView(searchView);
        }
    }
    public HomeSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.setContentView(R.layout.toutiao_home_searchlistview_b);
        //listView
        customSearchListView = (HomeListView) this
                .findViewById(R.id.view_learning_head_list);
        customSearchListView.setUpdateListener(this);

        refreshInfoLayout = (LinearLayout) findViewById(R.id.refresh_info);
        refreshInfoOriginPaddingTop = refreshInfoLayout.getPaddingTop();
        refreshInfoLayout.setVisibility(View.GONE);

        int refreshInfoHeight = refreshInfoLayout.getMeasuredHeight();
        MyLog.i(TAG,"refreshInfoHeight:"+refreshInfoHeight);

        // With DecelerateInterpolator the banner moves fast at first and slows toward the end of
        // its slide.
        scroller = new Scroller(ToutiaoApplication.getContext(),new DecelerateInterpolator());
    }

    public void setupData() {

        // Because articles is null at this check, the adapter is left to the network callbacks to
        // create.
        articles = null;
        // 无缓存数据
        if (articles != null) {
            if (customListViewAdapter == null) {
                customListViewAdapter = new HomeCustomListViewAdapter(
                        getContext(), articles, channelId);
                customSearchListView.setAdapter(customListViewAdapter);
            }
        }
    }
    /**
     * Animates the top padding from its current value down by the banner's measured height over
     * 200 ms; for example, padding 0 and height 40 px go to -40, shifting the content up by its
     * full height while the layout stays VISIBLE.
     */
    private void hideRefreshInfo(){
        int paddingTop = refreshInfoLayout.getPaddingTop();
        int refreshInfoHeight = refreshInfoLayout.getMeasuredHeight();
        MyLog.i(TAG,"paddingTop"+paddingTop);
        MyLog.i(TAG,"refreshInfoHeight"+refreshInfoHeight);
        // startScroll only records start and delta; invalidate forces a redraw, and the draw pass
        // calls computeScroll, which applies the values.
        scroller.startScroll(0,paddingTop,0,-refreshInfoHeight,200);
        invalidate();
    }
    @Override
    public void computeScroll() {
        // computeScrollOffset is true while the 200 ms run lasts; each pass sets the padding and
        // invalidates again to get the next frame, and the loop ends once it returns false.
        if(scroller.computeScrollOffset()){
            refreshInfoLayout.setPadding(0,scroller.getCurrY(),0,0);
            invalidate();
        }
        super.computeScroll();
    }
    /**
     * Bound to the looper of the thread that creates the view; what 1 is sent by pull refresh 1000
     * ms after new rows are added, and any other what is ignored.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    hideRefreshInfo();
                    break;
            }
        }
    };
    /**
     * Channel -23 reloads through getRecommendFeed; all other channels go through getFeed. If no
     * adapter exists yet, a success only installs one. Later successes show the banner, add the
     * new rows and hide the banner 1000 ms later. Null results and failures leave the list as it
     * is; failures end the pull.
     */
    @Override
    public void onPullRefresh() {
        {
            // 下拉刷新数据
            if (channelId == -23) {
                // Recommend requests put 1 first here, while load-more and refresh put 0 first and
                // the page number second.
                TouTiaoApi.getRecommendFeed(new ApiListener() {

                    @Override
                    public void onSuccess(Object object, String info) {
                        LinkedList<ArticleModel> articleModels = (LinkedList<ArticleModel>) object;
                        if (articleModels != null) {
                            MyLog.i(TAG, "getRecommendFeed success!");
                            if (customListViewAdapter == null) {
                                customListViewAdapter = new HomeCustomListViewAdapter(
                                        getContext(), articleModels, channelId);
                                customSearchListView
                                        .setAdapter(customListViewAdapter);
                                customSearchListView.onRefreshComplete();
                            } else {
                                customSearchListView.onRefreshComplete();
                                // The last hide left the padding at minus the banner height, so it
                                // must be reset here or the banner would be shown but stay
                                // scrolled out of sight.
                                refreshInfoLayout.setPadding(0,refreshInfoOriginPaddingTop,0,0);
                                refreshInfoLayout.setVisibility(VISIBLE);

                                customListViewAdapter
                                        .addRefreshData(articleModels);

                                // Earlier pending messages are not removed, so two refreshes
                                // within a second each trigger their own hide.
                                handler.sendEmptyMessageDelayed(1,1000);

                                customSearchListView.loadMoreComplete();
                            }

                        }
                    }

                    @Override
                    public void onFailed(int result, String info) {
                        customSearchListView.onRefreshComplete();
                    }
                }, 1, 0, page_size);
            } else {
                // page is not read or advanced here, so every pull refresh on these channels asks
                // for the same first slice of page_size rows.
                TouTiaoApi.getFeed(new ApiListener() {

                    @Override
                    public void onSuccess(Object object, String info) {
                        LinkedList<ArticleModel> articleModels = (LinkedList<ArticleModel>) object;
                        if (articleModels != null) {
                            MyLog.i(TAG, "getFeed success!");
                            if (customListViewAdapter == null) {
                                customListViewAdapter = new HomeCustomListViewAdapter(
                                        getContext(), articleModels, channelId);
                                customSearchListView
                                        .setAdapter(customListViewAdapter);
                                customSearchListView.onRefreshComplete();
                            } else {
                                customSearchListView.onRefreshComplete();
                                refreshInfoLayout.setPadding(0,refreshInfoOriginPaddingTop,0,0);
                                refreshInfoLayout.setVisibility(VISIBLE);

                                customListViewAdapter
                                        .addRefreshData(articleModels);

                                handler.sendEmptyMessageDelayed(1,1000);
                                customSearchListView.loadMoreComplete();
                            }

                        }
                    }

                    @Override
                    public void onFailed(int result, String info) {
                        customSearchListView.onRefreshComplete();
                    }
                }, channelId, 0, page_size, 1);
            }
        }
    }


    @Override
    public void onLoadMore() {
        MyLog.i(TAG, "onLastItemVisible");
        // 上拉加载更多
        if (channelId == -23) {
            // ++page raises the counter before the call, so the request asks for the next page:
            // from page 0 it sends 1, and page stays 1 on success.
            TouTiaoApi.getRecommendFeed(new ApiListener() {

                @Override
                public void onSuccess(Object object, String info) {
                    LinkedList<ArticleModel> articleModels = (LinkedList<ArticleModel>) object;
                    if (articleModels != null) {
                        MyLog.i(TAG, "getRecommendFeed success!");
                        // If no adapter exists yet, the rows become the whole list, and this
                        // branch does not call loadMoreComplete.
                        if (customListViewAdapter == null) {
                            customListViewAdapter = new HomeCustomListViewAdapter(
                                    getContext(), articleModels, channelId);
                            customSearchListView
                                    .setAdapter(customListViewAdapter);
                        } else {
                            customListViewAdapter
                                    .addLoadData(articleModels);
                            customSearchListView.loadMoreComplete();
                        }
                    }
                }

                @Override
                public void onFailed(int result, String info) {
                    // Undoes the increment so the next load-more asks for the same page number
                    // again instead of skipping it.
                    --page;
                    customSearchListView.loadMoreComplete();
                }
            }, 0, ++page, page_size);
        } else {
            // Only channel -23 pages; the footer of any other channel stops at once.
            customSearchListView.loadMoreComplete();
        }
    }

    @Override
    public void refresh(final int channelId) {
        MyLog.i(TAG, channelId + " is refresh");
        this.page = 0;
        this.channelId = channelId;
            if (customListViewAdapter != null) {
                customListViewAdapter.updateData(null, channelId);
            }
            customSearchListView.loadMoreComplete();
            if (channelId == -23) {
                TouTiaoApi.getRecommendFeed(new ApiListener() {

                    @Override
                    public void onSuccess(Object object, String info) {
                        LinkedList<ArticleModel> articleModels = (LinkedList<ArticleModel>) object;
                        if (articleModels != null) {
                            MyLog.i(TAG, "getRecommendFeed success!");
                            if (customListViewAdapter == null) {
                                customListViewAdapter = new HomeCustomListViewAdapter(
                                        getContext(), articleModels, channelId);
                                customSearchListView
                                        .setAdapter(customListViewAdapter);
                            } else {
                                // updateData replaces the rows, unlike addRefreshData and
                                // addLoadData, which add to them.
                                customListViewAdapter.updateData(articleModels,
                                        channelId);
                            }

                        }
                    }

                    // On failure the list stays as emptied above.
                    @Override
                    public void onFailed(int result, String info) {
                    }
                }, 0, page, page_size);
            }


    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration on attach is paired with unregistration on detach, so a view not in a
        // window gets no events.
        ToutiaoApplication.bus.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ToutiaoApplication.bus.unregister(this);
        MyLog.i(TAG, "onDetachedFromWindow");
    }

    @Subscribe
    public void getListViewMessage(ShieldEvent event) {
        MyLog.i(TAG, "getListViewMessage:position:" + event.getCurrentPosition());
        MyLog.i(TAG, "getListViewMessage:channelId:" + event.getChannelId());
        // Views for several channels may be registered at once; the channel match makes only the
        // owning view react.
        if (event.getChannelId() == channelId) {
            View source = event.getSource();
            int[] location = new int[2];
            // Screen coordinates rather than view-relative ones, since they are handed to a
            // separate Activity.
            source.getLocationOnScreen(location);
            int sourceX = location[0];
            int sourceY = location[1];

            //重新测量
            measureView(source);

            // Read after the measureView pass just above, so it reflects the source's content
            // measured with no height limit unless its layout params fix a height.
            int sourceHeight = source.getMeasuredHeight();

            //启动Activity
            Intent intent = new Intent(getContext(), ToutiaoShieldActivity.class);
            // Extras c, x, y, h and p carry the channel, the source's screen position, its
            // measured height and its list position.
            intent.putExtra("c", channelId);
            intent.putExtra("x", sourceX);
            intent.putExtra("y", sourceY);
            intent.putExtra("h", sourceHeight);
            intent.putExtra("p", event.getCurrentPosition());
            getContext().startActivity(intent);
        }
    }

    @Subscribe
    public void shieldListViewItem(ShieldItemEvent event) {
        MyLog.i(TAG, "shieldListViewItem:position:" + event.getCurrentPosition());
        MyLog.i(TAG, "shieldListViewItem:channelId:" + event.getChannelId());
        if (event.getChannelId() == channelId) {
            // customListViewAdapter must be non-null here, meaning some load for this view has
            // already succeeded.
            customListViewAdapter.removeItem(event.getCurrentPosition());
        }
    }

    /**
     * 重新测量
     * @param child
     */
    private void measureView(View child) {
        // Measures a view outside the normal layout pass; missing layout params are replaced by
        // MATCH_PARENT × WRAP_CONTENT only locally, never set on the child.
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // A parent spec of 0 means UNSPECIFIED with size 0, so a fixed lp.width gives EXACTLY that
        // width, while MATCH_PARENT or WRAP_CONTENT gives an unconstrained width.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, lp.width);
        int lpHeight = lp.height;
        int childHeightSpec;
        // Only a positive fixed height is enforced; 0, MATCH_PARENT and WRAP_CONTENT all measure
        // at the content's natural height.
        if (lpHeight > 0) {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

}
