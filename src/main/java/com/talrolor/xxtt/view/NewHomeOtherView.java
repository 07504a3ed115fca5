/*
 * Shows one channel's feed as a paged list that a swipe reloads and a pull-up extends. refresh and
 * onPullRefresh both set page to 0 and replace the contents of the shared articles list, which the
 * adapter built in onCreate reads, so onCreate must run before either of them. onLoadMore appends
 * the next page to that same list and is gated by hasMore from the latest reply. When a first-page
 * load fails, the refresh layout is hidden and the empty layout switches to its no-network form,
 * whose retry button calls onPullRefresh.
 */
package com.talrolor.xxtt.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.apkfuns.logutils.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.talrolor.api.ApiListener;
import com.talrolor.api.TouTiaoApi;
import com.talrolor.model.home.NewArticleModel;
import com.talrolor.model.reuslt.ResultFeedModel;
import com.talrolor.utils.MyLog;
import com.talrolor.xxtt.R;
import com.talrolor.xxtt.adapter.NewHomeTRecommendAdapter;

import java.util.LinkedList;

public class NewHomeOtherView extends BaseView {
    private static final String TAG = "NewHomeOtherView";
    private ListView listView;
    private RefreshLayout refreshLayout;
    private NewHomeTRecommendAdapter adapter;
    /**
     * Shared backing list: the adapter holds this same instance, so every load changes it in place
     * and then calls notifyDataSetChanged instead of replacing it.
     */
    private LinkedList<NewArticleModel> articles;
    /**
     * Has-more value from the latest reply. It starts at 0, so pull-up loads nothing until a first
     * page has arrived.
     */
    private int hasMore = 0;
    private EmptyLayout mEmptyLayout;
    /**
     * Zero-based index of the last page requested.
     */
    private int page = 0;
    /**
     * Set by refresh(int) and reused by onPullRefresh and onLoadMore, so it stays 0 until refresh
     * is called.
     */
    private int channelId = 0;
    private LinearLayout refresh_info;
    private boolean isFirstIn = true;

    public NewHomeOtherView(Context context) {
        super(context);
    }

    public NewHomeOtherView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public void onCreate() {
        setContentView(R.layout.toutiao_home_searchlistview);
        articles = new LinkedList<>();
        adapter = new NewHomeTRecommendAdapter(getContext(), articles, 0);
        initView();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Sets the icon and text for no network (true) or no data (false). In both cases the retry
     * button is shown and reloads page 0 of the current channel.
     */
    public void updateEmptyLayout(boolean isNoNet) {
        if (isNoNet) {
            mEmptyLayout.setEmptyLayoutIcon(R.drawable.ic_net_failed);
            mEmptyLayout.setEmptyLayoutInstructionText(R.string.empty_no_net);
        } else {
            mEmptyLayout.setEmptyLayoutIcon(R.drawable.ic_orders_blankpage);
            mEmptyLayout.setEmptyLayoutInstructionText(R.string.empty_no_data);
        }
        mEmptyLayout.setEmptyLayoutButtonVisibility(View.VISIBLE);
        mEmptyLayout.setOnEmptyLayoutButtonClickListener(new EmptyLayout.onEmptyLayoutButtonClickListener() {
            @Override
            public void onEmptyLayoutButtonClick(View v) {
                onPullRefresh();
            }
        });
        mEmptyLayout.setEmptyLayoutButtonText(getResources().getString(R.string.empty_no_retry));
    }

    private void initView() {
        refresh_info = (LinearLayout) findViewById(R.id.refresh_info);
        refresh_info.setVisibility(View.GONE);
        refreshLayout = (RefreshLayout) findViewById(R.id.swipe);


        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                MobclickAgent.onEvent(getContext(), "content_Refresh");
                onPullRefresh();
            }
        });
        //手动上拉加载更多
        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Load-more only requests a page while the last response set hasMore above 0.
                // Otherwise the loading state is cleared at once, so the footer does not keep
                // spinning.
                if (hasMore > 0)
                    onLoadMore();
                else
                    refreshLayout.setLoading(false);
            }
        });
        listView = (ListView) findViewById(R.id.view_learning_head_list);
        mEmptyLayout = (EmptyLayout) findViewById(R.id.empty_layout_found);
        // The empty layout starts in its no-data form, and a failed load switches it to
        // no-network.
        updateEmptyLayout(false);
        listView.setAdapter(adapter);
        listView.getHeight();
    }

    /**
     * Records the channel and loads its first page, replacing whatever the list held. Unlike
     * onPullRefresh, it does not stop the refresh spinner.
     */
    @Override
    public void refresh(int channelId) {
        this.channelId = channelId;
        page = 0;
        TouTiaoApi.getFeed(new ApiListener<ResultFeedModel>() {
            @Override
            public void onSuccess(ResultFeedModel data, String info) {
                refreshLayout.setVisibility(View.VISIBLE);
                // Clearing before addAll leaves exactly the first page in the list, so pages
                // appended earlier by load-more are dropped.
                articles.clear();
                hasMore = data.getData().getHasMore();
                articles.addAll(data.getData().getItems());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int result, String info) {
                refreshLayout.setVisibility(View.GONE);
                updateEmptyLayout(true);
            }
        }, channelId, page, 20, 2);
    }

    //onPullRefresh and load more
    public void onPullRefresh() {
        MyLog.i(TAG, "onPullRefresh");
        page = 0;
        TouTiaoApi.getFeed(new ApiListener<ResultFeedModel>() {
            @Override
            public void onSuccess(ResultFeedModel data, String info) {
                refreshLayout.setVisibility(View.VISIBLE);
                articles.clear();
                hasMore = data.getData().getHasMore();
                articles.addAll(data.getData().getItems());
                LogUtils.d(data.getData().getItems());
                adapter.notifyDataSetChanged();
                // The swipe gesture started the spinner, so both outcomes stop it.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailed(int result, String info) {
                refreshLayout.setRefreshing(false);
                refreshLayout.setVisibility(View.GONE);
                updateEmptyLayout(true);
            }
        }, channelId, 0, 20, 2);
    }

    public void onLoadMore() {
        MyLog.i(TAG, "onLoadMore");
        // The page number advances before the request and goes back when it fails. Only refresh
        // and onPullRefresh reset it to 0.
        ++page;
        TouTiaoApi.getFeed(new ApiListener<ResultFeedModel>() {
            @Override
            public void onSuccess(ResultFeedModel data, String info) {
                // If data is null, hasMore and articles stay as they were. An empty item list
                // still updates hasMore but adds nothing.
                if (data.getData() != null) {
                    refreshLayout.setLoading(false);
                    hasMore = data.getData().getHasMore();
                    LinkedList<NewArticleModel> articleModels = data.getData().getItems();
                    if (articleModels != null && articleModels.size() != 0) {
                        articles.addAll(data.getData().getItems());
                        adapter.notifyDataSetChanged();
                    }
                }
                // This second call also clears the loading state when data is null.
                refreshLayout.setLoading(false);
            }

            @Override
            public void onFailed(int result, String info) {
                refreshLayout.setLoading(false);
                --page;
            }
        }, channelId, page, 20, 1);
    }

}
