/*
 * Lists a signed-in user's messages on one tab and notifications on the other, both fetched
 * through getMyMsgList with type 11 or 51 and a page number. Pulling down reloads page 0 of the
 * shown tab, and scrolling to the end asks for the next page while the last response's hasMore is
 * above 0. A first page replaces the tab's list and later pages append to it. isRight names the
 * shown tab, and each callback checks it so that answers for the hidden tab are dropped. The
 * messages tab carries a header row at position 0 with its own dot, driven by hasZan, that opens
 * MsgPraiseActivity when tapped.
 */
package com.talrolor.xxtt;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.talrolor.api.ApiListener;
import com.talrolor.api.TouTiaoApi;
import com.talrolor.model.SearchVideoModel;
import com.talrolor.model.my.MyMessageModel;
import com.talrolor.model.reuslt.ResultMyMessageModel;
import com.talrolor.utils.CustomeToast;
import com.talrolor.utils.MyLog;
import com.talrolor.xxtt.adapter.MyMessageAdaper;
import com.talrolor.xxtt.base.BaseActivity;
import com.talrolor.xxtt.view.ListViewForScrollView;
import com.talrolor.xxtt.view.RefreshLayout;
import com.talrolor.xxtt.view.SwitcherButton;

import java.util.ArrayList;
import java.util.List;

public class TtMyMessageActivity extends BaseActivity implements SwitcherButton.SwitcherListener {
    private ListViewForScrollView message_list;
    /**
     * Messages-tab items gathered across pages; cleared only when a page 0 answer arrives.
     */
    private List<MyMessageModel> userms = new ArrayList<>();
    /**
     * Notifications-tab items, gathered the same way by refreshNotifacation.
     */
    private List<MyMessageModel> sysms = new ArrayList<>();
    private ScrollView sv;
    private TextView text;
    private LinearLayout no_m;
    private MyMessageAdaper usermAdapter;
    private MyMessageAdaper sysmAdapter;
    /**
     * False for the messages tab, true for notifications; click handling and every response
     * callback read it.
     */
    private boolean isRight = false;
    private SwitcherButton switcherButton;
    private RefreshLayout refreshLayout;
    /**
     * Page last asked for on the shown tab; onLoad pre-increments it and pageFailed steps it back.
     */
    private int page = 0;
    /**
     * The hasMore value from the last response; above 0 allows the next page. Only the shown
     * tab's responses write it.
     */
    private int hasMore = 0;
    /**
     * hasZan from the last response; above 0 it shows the header dot and keeps the messages list
     * visible even with no items.
     */
    private int hasZan = 0;
    private Context mContext;
    private ImageView msg_dot_1;
    /**
     * Header row inflated once in initialize and reused; onClickLeft adds it and onClickRight
     * removes it.
     */
    private View header;
    private ImageView msg_dot_2;


    @Override
    protected void onCreate(Bundle savedInstanceState, String TAG) {
        setContentView(R.layout.toutiao_activity_message, true, false, false);
    }

    @Override
    protected void initView() {
        mContext = this;
        text = (TextView) findViewById(R.id.text);
        // Without a user only a toast shows; the screen still builds and requests are still sent.
        if(ToutiaoApplication.user==null){
            CustomeToast.showToastNoRepeat(TtMyMessageActivity.this,"请登录后访问");
        }
        no_m = (LinearLayout) findViewById(R.id.no_m);
        switcherButton = (SwitcherButton) findViewById(R.id.sb);
        switcherButton.setListener(this);
        switcherButton.setLRText("消息", "通知");
        switcherButton.setInitPosition(SwitcherButton.LEFT);
        message_list = (ListViewForScrollView) findViewById(R.id.message_list);
        message_list.setDivider(null);
        message_list.setDividerHeight(0);


    }

    @Override
    protected void initialize() {
        msg_dot_1 = (ImageView) findViewById(R.id.msg_dot_1);
        header = LayoutInflater.from(this).inflate(R.layout.message_header_layout, null);
        msg_dot_2 = (ImageView) header.findViewById(R.id.msg_dot_2);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Only system is used: above 0 shows the first dot, and a missing key reads as 0 and
            // hides it.
            int system = bundle.getInt("system");
            int user = bundle.getInt("user");
            if (system > 0) {
                msg_dot_1.setVisibility(View.VISIBLE);
            } else {
                msg_dot_1.setVisibility(View.GONE);
            }
        }
        // isRight starts false, so on first start the header is attached and the messages tab
        // loads.
        if (!isRight) {
            message_list.addHeaderView(header);
        }
        // The first request is sent before refreshLayout and both adapters are assigned below; its
        // callbacks read those fields when they run, so the fields must be set by then.
        onPullRefresh(page);
        refreshLayout = (RefreshLayout) findViewById(R.id.swipe);
        refreshLayout.setOnRefreshListener(new android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Either tab starts over at page 0, and the page 0 answer clears that tab's list.
                if (isRight) {
                    page = 0;
                    refreshNotifacation(page);
                } else {
                    page = 0;
                    onPullRefresh(page);
                }
            }
        });
        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                LogUtils.d(hasMore);
                // Asks for the next page only while the last response reported more. Example: page
                // 0 answered with hasMore 1, so ++page asks for page 1; if page 1 fails,
                // pageFailed returns page to 0.
                if (hasMore > 0) {
                    LogUtils.d(hasMore);
                    if (isRight) {
                        refreshNotifacation(++page);
                    } else {
                        onPullRefresh(++page);
                    }
                } else {
                    // No more pages, so only the load spinner is stopped.
                    refreshLayout.setLoading(false);
                }
            }
        });
        usermAdapter = new MyMessageAdaper(userms);
        sysmAdapter = new MyMessageAdaper(sysms);

    }


    @Override
    protected void initClickListener() {

    }

    /**
     * The page parameter shadows the field and is captured by the callback, so each reply is
     * judged by the page it was sent for.
     */
    private void onPullRefresh(final int page) {
        TouTiaoApi.getMyMsgList(11, page, new ApiListener<ResultMyMessageModel>() {
            @Override
            public void onSuccess(ResultMyMessageModel data, String msg) {
                // A late answer for the messages tab is dropped once notifications are shown.
                if (isRight) return;
                List<MyMessageModel> templist = data.getData().getMessages();
                LogUtils.d(templist);
                hasMore = data.getData().getHasMore();
                hasZan = data.getData().getHasZan();
                LogUtils.d(hasMore);
                // Page 0 replaces the list and ends the pull spinner; later pages append and end
                // the load spinner.
                if (page == 0) {
                    userms.clear();
                    refreshLayout.setRefreshing(false);
                } else {
                    refreshLayout.setLoading(false);
                }

                if (hasZan > 0) {
                    msg_dot_2.setVisibility(View.VISIBLE);
                } else {
                    msg_dot_2.setVisibility(View.GONE);
                }
                // Reads as (items present) || hasZan > 0: when the header dot applies, the list
                // and its header stay visible even if this page has no items.
                if (templist != null && templist.size() > 0 || hasZan > 0) {
                    no_m.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                } else {
                    no_m.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);

                }
                if (templist != null) {
                    userms.addAll(templist);
                }
                // Setting the adapter again on every reply makes the list redraw from
                // usermAdapter.
                message_list.setAdapter(usermAdapter);
            }

            @Override
            public void onFailed(int errCode, String msg) {
                if (isRight) return;
                // Failure handling runs only for the shown tab; the helper either rolls back page
                // or restores the list.
                pageFailed(page, usermAdapter);
            }
        });

    }

    /**
     * After a failed request the spinner stops and a failed later page is asked for again; a
     * failed first page shows the tab's list as it was, where a pull can retry.
     */
    private void pageFailed(int page, MyMessageAdaper adapter) {
        if (page == 0) {
            refreshLayout.setRefreshing(false);
            no_m.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            // Shows what the adapter held before, so an earlier list stays in view after a failed
            // reload.
            message_list.setAdapter(adapter);
        } else {
            refreshLayout.setLoading(false);
            // Undoes onLoad's pre-increment. Example: the field is 2, onLoad makes it 3 and asks
            // for page 3; on failure it is set back to 2, so the next load retries page 3.
            this.page = page - 1;
        }
    }

    private void refreshNotifacation(final int page) {
        // Works like onPullRefresh but with type 51 into sysms; visibility here depends on items
        // only, since this tab has no header.
        TouTiaoApi.getMyMsgList(51, page, new ApiListener<ResultMyMessageModel>() {
            @Override
            public void onSuccess(ResultMyMessageModel data, String msg) {
                // A late answer for the notifications tab is dropped once messages are shown.
                if (!isRight) return;
                List<MyMessageModel> templist = data.getData().getMessages();
                hasMore = data.getData().getHasMore();
                hasZan = data.getData().getHasZan();
                if (page == 0) {
                    sysms.clear();
                    refreshLayout.setRefreshing(false);
                } else {
                    refreshLayout.setLoading(false);
                }

                // Items are appended only when present; an empty reply shows the empty view.
                if (templist != null && templist.size() > 0) {
                    MyLog.i(TAG, "onClickRight:setadapter");
                    sysms.addAll(templist);
                    no_m.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                } else {
                    refreshLayout.setVisibility(View.GONE);
                    no_m.setVisibility(View.VISIBLE);
                }
                message_list.setAdapter(sysmAdapter);

            }

            @Override
            public void onFailed(int errCode, String msg) {
                if (!isRight) return;
                pageFailed(page, sysmAdapter);
            }
        });
    }

    @Override
    protected void initHttpListener() {
        // Taps act only on the messages tab; notification rows do nothing.
        message_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!isRight) {
                    // Position 0 is the header row, which is attached whenever isRight is false.
                    if (position == 0) {
                        startIntent(MsgPraiseActivity.class);
                    } else {

                        // ListView counts the header in positions, and getItemAtPosition maps
                        // through it to the adapter item.
                        MyMessageModel myMessageModel = (MyMessageModel) parent.getItemAtPosition(position);
                        // A relatedId of 0 shows a toast and opens nothing.
                        if(myMessageModel.getRelatedId()==0){
                            CustomeToast.showToastNoRepeat(mContext,"帖子已被删除");
                        }else{
                            Intent intent = new Intent();
                            // relatedType picks the target screen, each given the related id under
                            // its own extra key; types outside 1 to 6 do nothing.
                            switch (myMessageModel.getRelatedType()) {
                                case 1:
                                    intent.putExtra("article_id", myMessageModel.getRelatedId());
                                    intent.setClass(mContext, ToutiaoArticleDetailActivity.class);
                                    startActivity(intent);
                                    break;
                                case 2:
                                    // The video screen takes a ResultsBean extra, so one is built
                                    // with just the id and an empty title.
                                    SearchVideoModel.ResultsBean search_result = new SearchVideoModel.ResultsBean();
                                    search_result.setTitle("");
                                    search_result.setId(myMessageModel.getRelatedId());
                                    intent.putExtra("search_results", search_result);
                                    intent.setClass(mContext,VideoDetailActivity.class);
                                    startActivity(intent);
                                    break;
                                case 3:
                                    Intent intent1 =  new Intent(mContext, ToutiaoThemeScrollActivity.class);
                                    // The topic screen takes the id as a String, unlike the other
                                    // targets.
                                    intent1.putExtra("topicId",String.valueOf(myMessageModel.getRelatedId()));
                                    LogUtils.d( String.valueOf(myMessageModel.getRelatedId()));
                                    startActivity(intent1);
                                    break;
                                case 4:
                                    intent.putExtra("feedId",myMessageModel.getRelatedId());
                                    intent.setClass(TtMyMessageActivity.this,ThemeItemDetailActivity.class);
                                    startActivity(intent);
                                    break;
                                case 5:
                                    // Type 5 branches again on topicType: 1 and 4 open comment
                                    // screens with commentId, 3 opens the topic screen, and 2 or
                                    // any other value opens nothing.
                                    if(myMessageModel.getTopicType()==1){
                                        intent.putExtra("commentId",myMessageModel.getRelatedId());
                                        intent.setClass(TtMyMessageActivity.this,ArticleCommentActivity.class);
                                        startActivity(intent);
                                    }else if(myMessageModel.getTopicType()==4){
                                        intent.putExtra("commentId",myMessageModel.getRelatedId());
                                        intent.setClass(TtMyMessageActivity.this,ThemeCommentActivity.class);
                                        startActivity(intent);
                                    }else if(myMessageModel.getTopicType()==3){
                                        intent.setClass(mContext, ToutiaoThemeScrollActivity.class);
                                        intent.putExtra("topicId",String.valueOf(myMessageModel.getRelatedId()));
                                        LogUtils.d( String.valueOf(myMessageModel.getRelatedId()));
                                        startActivity(intent);
                                    }else if(myMessageModel.getTopicType()==2){

                                    }
                                    break;
                                case 6:
                                    Intent inten = new Intent(mContext, ToutiaoWebview.class);
                                    // Type 6 opens the web view at the message's own url with an
                                    // empty title, and relatedId is not passed.
                                    inten.putExtra("url", myMessageModel.getUrl());
                                    inten.putExtra("title", "");
                                    startActivity(inten);
                                    break;
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onClickRightLayout() {

    }

    @Override
    public void onClickLeft() {
        // Hidden until the reply decides between the list and the empty view.
        refreshLayout.setVisibility(View.GONE);
        // Puts the header back so positions again start with it, matching the click handler's
        // position 0 check.
        message_list.addHeaderView(header);
        text.setText("暂无消息");
        // Set before the request so its callback is not dropped as a reply for the hidden tab.
        isRight = false;
        page = 0;
        onPullRefresh(page);
    }

    @Override
    public void onClickRight() {
        text.setText("暂无通知");
        // Removed so notification items start at position 0.
        message_list.removeHeaderView(header);
        refreshLayout.setVisibility(View.GONE);
        isRight = true;
        page = 0;
        refreshNotifacation(page);
    }


}
