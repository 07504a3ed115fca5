/*
 * Shows a page-by-page list of message items from getMyMsgList under a praise title, and opens the
 * linked content when a row is tapped. initialize asks for page 0 and wires the adapter and the
 * pull-to-refresh and load-more listeners. The onPullRefresh callback stops the spinner for its
 * request, replaces the rows on page 0 or appends them on later pages, and stores hasMore, which
 * decides whether the next load-more goes to the server. An empty first page swaps the list for
 * the no_m view.
 */
package com.talrolor.xxtt;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.apkfuns.logutils.LogUtils;
import com.talrolor.api.ApiListener;
import com.talrolor.api.TouTiaoApi;
import com.talrolor.model.SearchVideoModel;
import com.talrolor.model.my.MyMessageModel;
import com.talrolor.model.reuslt.ResultMyMessageModel;
import com.talrolor.utils.CustomeToast;
import com.talrolor.xxtt.adapter.MyMessageAdaper;
import com.talrolor.xxtt.base.BaseActivity;
import com.talrolor.xxtt.view.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MsgPraiseActivity extends BaseActivity {
    /**
     * Backing rows, handed as the same list object to the adapter, so changes here show after
     * notifyDataSetChanged.
     */
    private List<MyMessageModel> praiseMessages = new ArrayList<>();
    private RefreshLayout refreshLayout;
    private ListView praiseList;
    private MyMessageAdaper praiseAdapter;
    /**
     * Zero-based index of the last page asked for.
     */
    private int page = 0;
    private LinearLayout no_m;
    /**
     * Taken from the last successful answer; it is 0 until then, so an early load-more only stops
     * its spinner.
     */
    private int hasMore = 0;
    @Override
    protected void onCreate(Bundle bundle, String s) {
        setContentView(R.layout.praise_activity, true, false, false);
    }

    @Override
    protected void initView() {
        // initialize uses praiseList and no_m, so they must be found here first.
        praiseList = (ListView) findViewById(R.id.praiselist);
        no_m = (LinearLayout) findViewById(R.id.no_m);
    }

    @Override
    protected void initialize() {
        setTitleText("赞了我的");

        page = 0;
        onPullRefresh(page);
        praiseAdapter = new MyMessageAdaper(praiseMessages);
        praiseList.setAdapter(praiseAdapter);

        refreshLayout = (RefreshLayout) findViewById(R.id.swipe);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull always starts again from the first page.
                page = 0;
                onPullRefresh(page);
            }
        });
        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                LogUtils.d(hasMore);
                if (hasMore>0){
                    LogUtils.d(hasMore);
                    // page moves forward before the request, e.g. from 1 to 2; onFailed moves it
                    // back if page 2 fails.
                    onPullRefresh(++page);
                }else{
                    refreshLayout.setLoading(false);
                }
            }
        });



    }
    /**
     * The final parameter hides the field, so the callbacks test the page this request was made
     * for, not the field, which the listeners may change in the meantime.
     */
    private void onPullRefresh(final int page) {
        TouTiaoApi.getMyMsgList(12,page, new ApiListener<ResultMyMessageModel>() {
            @Override
            public void onSuccess(ResultMyMessageModel resultMyMessageModel, String s) {
                List<MyMessageModel> messages = resultMyMessageModel.getData().getMessages();
                hasMore = resultMyMessageModel.getData().getHasMore();
                // The empty view is hidden on every answer and shown again only for an empty first
                // page below.
                no_m.setVisibility(View.GONE);
                if(page == 0){
                    refreshLayout.setRefreshing(false);
                } else {
                    refreshLayout.setLoading(false);
                }
                // With 10 rows loaded, a first page of 3 leaves 3 rows, while a second page of 3
                // makes 13.
                if (messages != null && messages.size() > 0) {
                    praiseList.setVisibility(View.VISIBLE);
                    // a first page replaces what was loaded before
                    if (page == 0) {
                        praiseMessages.clear();
                    }
                    praiseMessages.addAll(messages);
                    praiseAdapter.notifyDataSetChanged();
                }
                // An empty later page changes nothing. An empty first page hides the list, but
                // because clear runs only for non-empty pages, the old rows stay in
                // praiseMessages.
                if (page == 0 && (messages == null || messages.size() == 0)) {
                    praiseList.setVisibility(View.GONE);
                    no_m.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailed(int i, String s) {
                // The spinner of this request stops; a failed later page is asked for again.
                if(page == 0){
                    refreshLayout.setRefreshing(false);
                } else {
                    refreshLayout.setLoading(false);
                    MsgPraiseActivity.this.page = page - 1;
                }
            }
        });
    }
    @Override
    protected void initClickListener() {
        praiseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyMessageModel item = (MyMessageModel) parent.getItemAtPosition(position);
                // A related id of 0 gets a toast saying the post was deleted, and nothing opens.
                if(item.getRelatedId() == 0){
                    CustomeToast.showToastNoRepeat(mContext,"帖子已被删除");
                }else{
                    Intent intent = new Intent();
                    // Each type passes the id under its own extra: article_id for type 1, a video
                    // bean for type 2, topicId for type 3, feedId for type 4, commentId for type
                    // 5, and the item URL for type 6.
                    switch (item.getRelatedType()){
                        case 1:
                            //文章
                            intent.putExtra("article_id", item.getRelatedId());
                            intent.setClass(mContext, ToutiaoArticleDetailActivity.class);
                            startActivity(intent);
                            break;
                        case 2:
                            //视频
                            SearchVideoModel.ResultsBean search_result = new SearchVideoModel.ResultsBean();
                            search_result.setTitle("");
                            search_result.setId(item.getRelatedId());
                            intent.putExtra("search_results", search_result);
                            intent.setClass(mContext, VideoDetailActivity.class);
                            startActivity(intent);
                            break;
                        case 3:
                            //话题
                            Intent intent1 = new Intent(mContext,ToutiaoThemeScrollActivity.class);
                            // Unlike the other ids, topicId is passed as a String.
                            intent1.putExtra("topicId",String.valueOf(item.getRelatedId()));
                            LogUtils.d(String.valueOf(item.getRelatedId()));
                            startActivity(intent1);

                            break;
                        case 4:
                            //主题
                            intent.putExtra("feedId",item.getRelatedId());
                            intent.setClass(mContext,ThemeItemDetailActivity.class);
                            startActivity(intent);
                            break;
                        case 5:
                            //评论
                            if(item.getTopicType() == 1){
                                //评论的是文章
                                intent.putExtra("commentId",item.getRelatedId());
                                intent.setClass(mContext,ArticleCommentActivity.class);
                                startActivity(intent);
                            }else if(item.getTopicType() == 4){
                                intent.putExtra("commentId",item.getRelatedId());
                                intent.setClass(mContext,ThemeCommentActivity.class);
                                startActivity(intent);
                            }else if(item.getTopicType() ==3){
                                intent.setClass(mContext,ToutiaoThemeScrollActivity.class);
                                intent.putExtra("topicId",String.valueOf(item.getRelatedId()));
                                LogUtils.d(String.valueOf(item.getRelatedId()));
                                startActivity(intent);
                            }
                            break;
                        case 6:
                            //h5
                            Intent webIntent = new Intent(mContext, ToutiaoWebview.class);
                            webIntent.putExtra("url",item.getUrl());
                            webIntent.putExtra("title","");
                            startActivity(webIntent);
                            break;
                        // Related types outside 1 to 6 are ignored.
                        default:
                            break;

                    }
                }

            }
        });
    }
    /**
     * No HTTP listener or right-side title action is needed here, so these BaseActivity hooks stay
     * empty.
     */
    @Override
    protected void initHttpListener() {

    }

    @Override
    protected void onClickRightLayout() {

    }
}
