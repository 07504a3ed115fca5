/*
 * Shows the user's collected articles: articles cached locally as JSON are listed first, and each
 * page of the server's collection list is appended after dropping any item already held in the
 * cache. initHttpListener starts the first load, pull-down reloads from page 0, and pull-up asks
 * for the next page while the last reply reported more. The articles list backs the adapter.
 * refresh rebuilds it, the bus handler removeItem trims it, and GetLine measures it before
 * dataChanged toggles the empty view and the edit button. Removing an item also deletes it from
 * the cache model, rewrites the cache and sends an uncollect request to the server.
 */
package com.talrolor.xxtt;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.talrolor.api.ApiListener;
import com.talrolor.api.TouTiaoTopicApi;
import com.talrolor.api.XXTT_ApiListener;
import com.talrolor.api.XXTT_NEWAPi;
import com.talrolor.api.common.ConstantKey;
import com.talrolor.model.BusEvent;
import com.talrolor.model.XXTT_FeedListModel;
import com.talrolor.model.XXTT_ItemArticleModel;
import com.talrolor.model.reuslt.ResultModel;
import com.talrolor.model.MyCollectionArtDataModel;
import com.talrolor.utils.ActivityJumper;
import com.talrolor.utils.AppCacheHolder;
import com.talrolor.utils.AppUtils;
import com.talrolor.utils.CustomeToast;
import com.talrolor.utils.DipToPx;
import com.talrolor.utils.MyGson;
import com.talrolor.utils.MyLog;
import com.talrolor.utils.DialogUtils;
import com.talrolor.xxtt.adapter.NewHomeTRecommendAdapter;
import com.talrolor.xxtt.base.BaseActivity;
import com.talrolor.xxtt.view.RefreshLayout;
import com.talrolor.xxtt.view.listviewpulldown.PullDownRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class XXTT_MyCollectionActivity extends BaseActivity {

    ListView mListview;
    private NewHomeTRecommendAdapter adapter;
    /**
     * Page index of the last collection request. A pull-up adds one, the first load and pull-down
     * reset it to 0, and a failed pull-up takes one back.
     */
    private int page = 0;
    private static final int FIRST = 0;
    private List<XXTT_ItemArticleModel> articles = new ArrayList<>();
    /**
     * Articles restored from the local cache. Every rebuild of the list starts from these, and
     * server items with the same item id are dropped.
     */
    private List<XXTT_ItemArticleModel> articles_collection = new ArrayList<>();
    /**
     * Cache model whose collections are one-entry maps from an item id string to an article. It
     * starts empty, so the loops over it run zero times when nothing is cached.
     */
    private MyCollectionArtDataModel cart = new MyCollectionArtDataModel();
    /**
     * hasMore value from the latest successful reply. A pull-up requests another page only while
     * it is above 0.
     */
    private int hasMore = 0;
    RefreshLayout refreshLayout;
    LinearLayout no_coll;
    /**
     * Field used by GetLine as its loop counter.
     */
    int position;
    /**
     * TextView used only to measure titles in GetLine.
     */
    TextView content;
    @Override
    protected void onCreate(Bundle savedInstanceState, String tag) {
        setContentView(R.layout.xxtt_my_collection_activity, true, true, false);
    }

    @Override
    protected void initView() {
        no_coll = (LinearLayout) findView(R.id.no_coll);
        mListview = (ListView) findView(R.id.view_learning_head_list);
        refreshLayout = (RefreshLayout) findView(R.id.swipe);
        content=(TextView)findView(R.id.content);
        // Registered here and unregistered in onDestroy, so removeItem receives removal events
        // while the activity lives.
        ToutiaoApplication.bus.register(this);
        setTitleText("收藏");
        setTitle2Text("编辑");
        // The edit button stays hidden until dataChanged finds at least one article.
        right_layout.setVisibility(View.GONE);
        // For a user who is not logged in, the login prompt is shown only while the flag is unset.
        // The flag is saved with a time value of 24*60*60*1000 = 86,400,000 ms, one day.
        if (!AppCacheHolder.getAppCacheHolder().getValueBooleanForKey("collect_first_is_show_dialog") && ToutiaoApplication.user == null) {
            AppCacheHolder.getAppCacheHolder().saveKeyValueForTime("collect_first_is_show_dialog", true, 24 * 60 * 60 * 1000L);
            DialogUtils.showCommonDialog(mContext, new DialogUtils.DialogMessageBean("收藏永久保存", "登录收藏，内容永不丢失", "取消", "去登录")
                    , new DialogUtils.OnConfirmClickListener() {
                        @Override
                        public void confirmClickListener() {
                            ActivityJumper.intoLoginActivity(mContext, 0);
                        }
                    });
        }
    }

    @Override
    protected void initialize() {
        /**
         * 先加载本地缓存的收藏列表数据。
         */

        String collectionArticlesJson = AppCacheHolder.getAppCacheHolder(mContext).getValueForKey("collectionArticlesJson");
        MyLog.i(TAG, "getMoreData:collectionArticlesJson:" + collectionArticlesJson);
        // With no cached JSON, the empty default model is kept.
        if (collectionArticlesJson != null) {
            cart = MyGson.gson.fromJson(collectionArticlesJson, MyCollectionArtDataModel.class);
        }


        // Each cached entry is a map, and only its first entry's value (the article) is taken.
        for (int i = 0; i < cart.getCollections().size(); i++) {
            articles_collection.add(cart.getCollections().get(i).entrySet().iterator().next().getValue());

        }
        // The adapter holds this same articles list, so changes to the list show only after
        // notifyDataSetChanged.
        adapter = new NewHomeTRecommendAdapter(this, articles,FIRST);
        adapter.setCollect(true);
        mListview.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new PullDownRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                 refresh(2);
            }
        });
        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // When the last reply had no more pages, the loading indicator is stopped without
                // sending a request.
                if (hasMore > 0) {
                    refresh(1);
                } else {
                    refreshLayout.setLoading(false);
                }
            }
        });
    }

    @Override
    protected void initClickListener() {
    }

    @Override
    protected void initHttpListener() {
        refresh(FIRST);
    }

    private void refresh(final int refreshStyle) {
        XXTT_NEWAPi api = new XXTT_NEWAPi();
        // Only style 1 (pull-up) advances the page. For example, after page 2 a pull-up asks for
        // page 3, while FIRST or pull-down ask for page 0.
        page = refreshStyle == 1 ? page + 1 : 0;
        api.GetCollectionList(page, this, new XXTT_ApiListener() {
            @Override
            public void onSuccess(ResultModel resultmodel, String info) {
                XXTT_FeedListModel feedListModel = MyGson.gson.fromJson(info, XXTT_FeedListModel.class);
                // A reply that parses to null is treated as a feed with no items.
                if (feedListModel == null) feedListModel = new XXTT_FeedListModel();
                refreshLayout.setVisibility(View.VISIBLE);
                hasMore = feedListModel.getHasMore();
                switch (refreshStyle) {
                    // The first load appends the cached articles without clearing the list.
                    case FIRST:
                        articles.addAll(articles_collection);
                        break;
                    // A pull-up keeps the rows already shown and only appends the new page below
                    // them.
                    case 1:
                        refreshLayout.setLoading(false);
                       break;
                    // A pull-down rebuilds the list from the cached articles before the server
                    // page is added.
                    case 2:
                        refreshLayout.setRefreshing(false);
                        articles.clear();
                        articles.addAll(articles_collection);
                        break;
                }
                // Server items whose item id matches a cached article are removed in place, and
                // i-- keeps the index on the element that shifts into the removed slot. For
                // example, with items A, B, C and B cached, B is removed at i=1, i drops to 0, and
                // the loop increment revisits index 1, which now holds C.
                if (feedListModel.getItems() != null && feedListModel.getItems().size() > 0) {
                    for (int i = 0; i < feedListModel.getItems().size(); i++) {
                        XXTT_ItemArticleModel article = feedListModel.getItems().get(i);
                        for (XXTT_ItemArticleModel collection_article : articles_collection) {
                            if (article.getItemId() == collection_article.getItemId()) {
                                feedListModel.getItems().remove(article);
                                i--;
                                break;
                            }
                        }
                    }

                    // Only the server items left after that filter are appended, after the cached
                    // ones.
                    articles.addAll(feedListModel.getItems());
                }
                // Every article in the list gets its line count set before the adapter is
                // notified.
                GetLine();
                dataChanged();
            }

            @Override
            public void onError(int code, String info) {
                // An error reply resets the list to just the cached articles and stops both
                // indicators, whichever style started the request.
                articles.clear();
                articles.addAll(articles_collection);
               GetLine();
                dataChanged();
                refreshLayout.setRefreshing(false);
               refreshLayout.setLoading(false);
                // The next pull-up asks for the page that failed again.
                if (refreshStyle == 1) page--;
            }

            @Override
            public void onFailed(int result, String info) {
                // On failure with no rows the whole list area is hidden; rows already shown stay.
                // The initial load has no indicator to stop.
                if (articles.isEmpty()) {
                    refreshLayout.setVisibility(View.GONE);
                }
                if (refreshStyle != FIRST) {
                    if (refreshStyle == 2) {
                        refreshLayout.setRefreshing(false);
                    } else {
                        refreshLayout.setLoading(false);
                        page--;
                    }
                }
            }
        });
    }


    @Override
    protected void onClickRightLayout() {
        // Edit mode can be toggled only while the list has rows, and the button text switches
        // between cancel and edit to match.
        if (adapter != null && articles != null && articles.size() > 0) {
            adapter.setEditMode(!adapter.getEditMode());
            if (adapter.getEditMode()) {
                setTitle2Text("取消");
            } else {
                setTitle2Text("编辑");
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles removal events from the application bus. The event data must be a Bundle holding
     * position, itemType and itemId.
     */
    @Subscribe
    public void removeItem(BusEvent event) {
        if (event.getWhat() == ConstantKey.BUS.BUS_COLLECTION_REMOVE_ITEM) {
            if (event.getData() instanceof Bundle) {
                Bundle bundle = (Bundle) event.getData();
                // The cache and the server are updated first, then the row at the given position
                // is removed. A position outside the list makes List.remove(int) throw.
                CollectORunCollect(2, bundle);
                articles.remove(bundle.getInt("position"));
                if(articles.size()==0){
                    right_layout.setVisibility(View.GONE);
                }
                dataChanged();
            }
        }
    }

    /**
     * Syncs the empty view and the edit button with the list size, then redraws the list.
     */
    private void dataChanged(){
        if(articles.size()==0){
            right_layout.setVisibility(View.GONE);
            no_coll.setVisibility(View.VISIBLE);
        }else {
            no_coll.setVisibility(View.GONE);
            right_layout.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * type is passed through to the collect API. removeItem passes 2, and only a successful call
     * with 2 shows the uncollect toast.
     */
    private void CollectORunCollect(final int type, Bundle data) {
        data.getInt("position");
        final int itemType = data.getInt("itemType");
        final long itemId = data.getLong("itemId");
        // Cache entries are matched by comparing their string key with itemId. The cache is
        // rewritten right after each removal, and the entry leaves the list refreshes start from.
        for (int i = 0; i < cart.getCollections().size(); i++) {
            String keyId = cart.getCollections().get(i).entrySet().iterator().next().getKey();
            if (keyId.equals(String.valueOf(itemId))) {
                // The value taken from this map is the same article object that initialize put
                // into articles_collection, so remove(Object) takes the row out of the base list.
                articles_collection.remove(cart.getCollections().get(i).get(keyId));
                cart.getCollections().remove(i);
                AppCacheHolder.getAppCacheHolder(mContext).saveKeyValue("collectionArticlesJson", MyGson.gson.toJson(cart));
            }
        }

        // The server request is sent whether or not a cached entry matched. If the request fails,
        // the local removal stays and no message is shown.
        new TouTiaoTopicApi().Collect(itemId, itemType, type, mContext, new ApiListener() {
            @Override
            public void onSuccess(Object o, String info) {
                ResultModel resultModel = (ResultModel) o;
                // Status code 0 counts as success, and any other code is silently ignored.
                if (resultModel.getStatus().getCode() == 0) {
                    switch (type) {
                        case 2:
                            MyLog.i(TAG, "取消收藏成功");
                            CustomeToast.showToastORshowIMG(mContext, "取消收藏", true);
                            break;
                    }
                }
            }

            @Override
            public void onFailed(int result, String info) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView.
        ToutiaoApplication.bus.unregister(this);

    }

    /**
     * Sets each article's line count by laying out its title in the content TextView, at a width
     * of at most the screen width minus 166 dp and with unbounded height. For example, if
     * DipToPx.dip2px(166) gives 498 px, a 1080 px screen leaves at most 582 px for the text.
     */
    private void GetLine(){
        for(position=0;position<articles.size();position++){
            content.setText(articles.get(position).getTitle());
            int width = View.MeasureSpec.makeMeasureSpec(AppUtils.getPhoneWidth(mContext)- DipToPx.dip2px(166), View.MeasureSpec.AT_MOST);
            int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            content.measure(width,height);
            int line=content.getLineCount();
            articles.get(position).setLine(line);
        }
    }
}
