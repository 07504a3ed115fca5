/*
 * Shows a paged article list for ToutiaoApplication.currentChannelId with pull-to-refresh and
 * load-more. onPullRefresh fetches page 0 and installs a new adapter over the returned list.
 * onLoadMore fetches the next page and appends it into that same list and adapter, so it relies on
 * an earlier successful refresh. The server's hasMore value decides whether load-more sends a
 * request or just clears its indicator.
 */
package com.talrolor.xxtt;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.talrolor.api.ApiListener;
import com.talrolor.api.TouTiaoApi;
import com.talrolor.model.home.NewArticleModel;
import com.talrolor.model.reuslt.ResultMoreArticleModel;
import com.talrolor.utils.MyLog;
import com.talrolor.xxtt.adapter.NewHomeTRecommendAdapter2;
import com.talrolor.xxtt.base.BaseActivity;
import com.talrolor.xxtt.view.RefreshLayout;

import java.util.LinkedList;

public class ToutiaoTodayRecommendActivity extends BaseActivity {

    private ListView listView;
    private NewHomeTRecommendAdapter2 adapter;
    private LinkedList<NewArticleModel> articleModels;
    private boolean isTop;
    private View line;
    private int hasMore = 0;//是否还有更多
    private RefreshLayout refreshLayout;
    /**
     * Index of the first visible row, updated on every scroll and read when the scroll state
     * changes.
     */
    private int startPosition = 0;
    private int page = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState, String tag) {
        setContentView(R.layout.toutiao_activity_todayr, true, false, false);
    }

    @Override
    protected void initView() {
        // Restyles the title bar from BaseActivity: blue background, white title, and the
        // right-hand button hidden.
        titlebar.setBackgroundColor(Color.parseColor("#4a90e2"));
        back_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_back_d));
        right_layout.setVisibility(View.GONE);
        title.setText("头条快讯");
        title.setTextColor(Color.parseColor("#ffffff"));
        listView = (ListView) findViewById(R.id.tr_listview);
        line = findViewById(R.id.line);
        line.setVisibility(View.GONE);
    }

    @Override
    protected void initialize() {
        refreshLayout = (RefreshLayout) findViewById(R.id.swipe);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                onPullRefresh();
            }
        });
        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {

            @Override
            public void onLoad() {
                if (hasMore > 0) {
                    onLoadMore();
                } else {
                    refreshLayout.setLoading(false);
                }
            }
        });
        // Starts the first page load as soon as the listeners are set.
        onPullRefresh();
    }

    @Override
    protected void initClickListener() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Logs the title of the first visible article whenever scrolling starts or stops.
                NewArticleModel item = (NewArticleModel) listView.getItemAtPosition(startPosition);
                MyLog.d(TAG, item.getTitle());
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                startPosition = firstVisibleItem;
                MyLog.d(TAG, firstVisibleItem + "---" + visibleItemCount);
            }
        });
    }

    @Override
    protected void initHttpListener() {
    }


    @Override
    protected void onClickRightLayout() {
    }


    public void onPullRefresh() {
        MyLog.i(TAG, "onPullRefresh");
        page = 0;
        TouTiaoApi.getArticleMore(ToutiaoApplication.currentChannelId,page, 20, new ApiListener<ResultMoreArticleModel>() {
            @Override
            public void onSuccess(ResultMoreArticleModel data, String info) {
                // A null or empty first page keeps the old list and hasMore. The refresh spinner
                // is cleared either way.
                if (data != null && data.getData().getArticle().size() != 0) {
                    hasMore = data.getData().getHasMore();
                    articleModels = data.getData().getArticle();
                    // A fresh adapter is built over the new list object; load-more later appends
                    // into this list and notifies this adapter.
                    adapter = new NewHomeTRecommendAdapter2(mContext, articleModels);
                    listView.setAdapter(adapter);
                }
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailed(int result, String info) {
                refreshLayout.setRefreshing(false);
            }
        });

    }

    public void onLoadMore() {
        MyLog.i(TAG, "onLoadMore");
        // Pre-increment: with page 0, page 1 is requested and page becomes 1. A failed request
        // does not undo this.
        int currentPage = ++page;
        TouTiaoApi.getArticleMore(ToutiaoApplication.currentChannelId,currentPage, 20, new ApiListener<ResultMoreArticleModel>() {
            @Override
            public void onSuccess(ResultMoreArticleModel result, String info) {
                if (result != null && result.getData().getArticle().size() != 0) {
                    // hasMore changes only on a non-empty page, so an empty page leaves its
                    // previous value.
                    hasMore = result.getData().getHasMore();
                    articleModels.addAll(result.getData().getArticle());
                    adapter.notifyDataSetChanged();
                }
                // The loading footer is cleared whether or not the page had articles.
                refreshLayout.setLoading(false);
            }

            @Override
            public void onFailed(int result, String info) {
                refreshLayout.setLoading(false);
            }
        });
    }
}
