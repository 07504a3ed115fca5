/*
 * Shows one comment with its paged replies and lets the user reply either to that comment or to a
 * single reply. initialize reads the intent: a non-zero commentId extra is loaded directly, while
 * a zero one takes feedId and a serialized comment to fill the header at once, and then page 0 is
 * requested. Each GetCommentDetail response rebinds the header through initData, stores feedId,
 * shows or removes the load-more footer according to hasMore, and clears (on page 0) or extends
 * the reply list. Sending calls AddComment with commentId as the target and commentRootId as the
 * thread, then reloads page 0. page, commentId, commentRootId, feedId and feedComment are the
 * state these paths share.
 */
package com.talrolor.xxtt;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.apkfuns.logutils.LogUtils;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talrolor.api.ApiListener;
import com.talrolor.api.TouTiaoTopicApi;
import com.talrolor.model.FeedCommentBean;
import com.talrolor.model.FeedListBean;
import com.talrolor.model.SubFeedCommentBean;
import com.talrolor.model.reuslt.ResultModel;
import com.talrolor.utils.CustomeToast;
import com.talrolor.utils.MyGson;
import com.talrolor.utils.PopDelORTip;
import com.talrolor.utils.SoftInputUtils;
import com.talrolor.utils.ThirdLoginPOP;
import com.talrolor.utils.TimeUtil;
import com.talrolor.xxtt.adapter.CommentListAdapter_b;
import com.talrolor.xxtt.base.BaseActivity;
import com.talrolor.xxtt.view.IMMListenerRelativeLayout;
import com.talrolor.xxtt.view.PraiseView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ThemeCommentActivity extends BaseActivity {
    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.back_layout)
    LinearLayout backLayout;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.title2)
    TextView title2;
    @Bind(R.id.right_img)
    ImageView rightImg;
    @Bind(R.id.right_layout)
    RelativeLayout rightLayout;
    @Bind(R.id.line)
    View line;
    @Bind(R.id.titlebar)
    RelativeLayout titlebar;
    @Bind(R.id.ll)
    LinearLayout ll;
    @Bind(R.id.avatar)
    CircleImageView avatar;
    @Bind(R.id.name)
    TextView name;
    @Bind(R.id.time)
    TextView time;
    @Bind(R.id.rela_1)
    RelativeLayout rela1;
    @Bind(R.id.share_ib)
    ImageButton shareIb;
    @Bind(R.id.fl)
    FrameLayout fl;
    @Bind(R.id.add_text)
    TextView addText;
    @Bind(R.id.rela_2)
    RelativeLayout rela2;
    @Bind(R.id.send_text)
    EditText sendText;
    @Bind(R.id.send_bt)
    Button sendBt;
    @Bind(R.id.rela_3)
    RelativeLayout rela3;
    @Bind(R.id.content)
    TextView content;
    @Bind(R.id.list_comment)
    ListView mListview;
    @Bind(R.id.praise)
    PraiseView praise;
    @Bind(R.id.more)
    TextView more;
    @Bind(R.id.root)
    IMMListenerRelativeLayout rootLayout;

    @Bind(R.id.scroll)
    ScrollView scroll;
    @Bind(R.id.comm_ll)
    LinearLayout comm_ll;
    @Bind(R.id.rela_all)
    RelativeLayout rela_all;

    private CommentListAdapter_b mAdapter;
    /**
     * The list handed to the adapter. GetCommentDetail clears it on page 0, appends to it, and
     * then notifies the adapter.
     */
    private List<SubFeedCommentBean.SubCommentsBean> mDataSource=new ArrayList<>();
    /**
     * The comment shown in the header: first the intent's serialized comment, then the one each
     * successful page response brings.
     */
    private FeedCommentBean.CommentsBean feedComment;
    /**
     * The comment a sent reply answers. initData sets it to the shown comment, and tapping a reply
     * row points it at that reply.
     */
    private int commentId=0;
    /**
     * The comment whose detail pages are requested; it is also passed to AddComment as the thread
     * root.
     */
    private int commentRootId=0;
    private int feedId=0;
    /**
     * Index of the last page asked for, starting at 0. Both load-more paths increment it before
     * they request.
     */
    private int page;
    private PullToRefreshLayout pullToRefreshLayout;
    private View loadmoreView;
    private TextView footer_text;
    /**
     * Last hasMore value from a response: 0 removes the footer, and any other value keeps it.
     */
    private int hasMore;
    private LinearLayout footer_view;
    /**
     * Owner id passed to the delete-or-tip popup; setdel sets it.
     */
    private int ownerId=0;

    @Override
    protected void onCreate(Bundle savedInstanceState, String tag) {
        setContentView(R.layout.theme_comment_activity,true,false,false);
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initialize() {
        // The bound fields used below, such as mListview, must already have been set by
        // ButterKnife.bind in initView.
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        loadmoreView = LayoutInflater.from(this).inflate(R.layout.toutiao_home_searchlistviewfooter, null);
        footer_text = (TextView) loadmoreView.findViewById(R.id.footer_text);
        footer_text.setVisibility(View.GONE);
        pullToRefreshLayout.setCustomLoadmoreView(loadmoreView);
        // Both pull directions are disabled. onLoadMore, like the footer click, advances page
        // before requesting it, so the field always holds the last page asked for.
        pullToRefreshLayout.setPullDownEnable(false);
        pullToRefreshLayout.setPullUpEnable(false);
        pullToRefreshLayout.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                GetCommentDetail(commentRootId,++page);

            }
        });
        setTitleText("评论详情");
        Bundle bundle=getIntent().getExtras();
        // A non-zero commentId is used as it is. With zero, initData on the intent's comment
        // replaces commentRootId with that comment's id before the adapter is built and page 0 is
        // requested. If no comment was passed, the request goes out with id 0.
        commentRootId=bundle.getInt("commentId");
        if (commentRootId==0){
            feedId=bundle.getInt("feedId");
            feedComment = (FeedCommentBean.CommentsBean) bundle.getSerializable("feedComment");
            if (feedComment!=null){
                initData(feedComment.getUser().getUserId(),feedComment);
            }
        }

        // The adapter receives commentRootId as it stands at this point, after any change initData
        // made above.
        mAdapter=new CommentListAdapter_b(this,mDataSource,commentRootId);
        // footer_view is only inflated here. GetCommentDetail adds it to the list or removes it
        // according to hasMore.
        footer_view = (LinearLayout) getLayoutInflater().inflate(R.layout.theme_comment_activity_item_b, null);
        footer_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetCommentDetail(commentRootId,++page);
            }
        });
        mListview.setAdapter(mAdapter);
        // Page numbering starts at 0, and only a page-0 request clears mDataSource.
        page=0;
        GetCommentDetail(commentRootId,page);
    }

    /**
     * Binds the header for comment fc. Avatar, name and hints read the feedComment field (the
     * intent's comment, or the one each page response brings). When that field is null they fall
     * back to ToutiaoApplication.user. Time, id, content and likes always come from fc.
     */
    private void initData(final int userId, final FeedCommentBean.CommentsBean fc) {
        time.setText(TimeUtil.convertTime(fc.getCreateTime()));
            if(feedComment!=null && feedComment.getUser()!=null) {
                ImageLoader.getInstance().displayImage(feedComment.getUser().getHeadUrl(), avatar);
                name.setText(feedComment.getUser().getName());
            }else {
                LogUtils.d(ToutiaoApplication.user.getHeadUrl());
                LogUtils.d(ToutiaoApplication.user.getName());
                ImageLoader.getInstance().displayImage(ToutiaoApplication.user.getHeadUrl(), avatar);
                name.setText(ToutiaoApplication.user.getName());
        }
        // Both ids are reset to the shown comment. A reply row chosen before this rebinding
        // therefore no longer decides the target, and later page requests use this comment's id.
        commentId=fc.getId();
        commentRootId=fc.getId();
        content.setText(fc.getContent());
        if(feedComment!=null && feedComment.getUser()!=null) {
            addText.setHint("回复:" + feedComment.getUser().getName());
            sendText.setHint("回复:" + feedComment.getUser().getName());
        }else {
            addText.setHint("回复:" + ToutiaoApplication.user.getName());
            sendText.setHint("回复:" + ToutiaoApplication.user.getName());
        }
        // The praise view is keyed by the comment id just stored.
        praise.SetFeedId(commentId,fc.getDing(),5);
        praise.SetTextSize(10);
        praise.SetImg(true);
        if (fc.isDingFlag()) {
            praise.SetSelecte(true);
        }
        // Un-praising redraws the reply list through the adapter; praising does nothing here.
        praise.setOnPraisCheckedListener(new PraiseView.OnPraisCheckedListener() {
            @Override
            public void onPraisChecked() {

            }
            @Override
            public void onParisNoChecked() {
                mAdapter.notifyDataSetChanged();
            }
        });

        // When the soft keyboard closes, the compact add row comes back, the input row hides, and
        // the hint returns to fc's author. commentId is kept, so a later send still targets the
        // reply last tapped.
        rootLayout.setListener(new IMMListenerRelativeLayout.InputWindowListener() {
            @Override
            public void show() {
            }
            @Override
            public void hidden() {
                rela2.setVisibility(View.VISIBLE);
                rela3.setVisibility(View.GONE);
                if (fc.getUser()!=null){
                    sendText.setHint("回复:"+fc.getUser().getName());
                }

            }
        });
        // On the intent path userId is fc.getUser().getUserId(); from a page response it is
        // feedComment.getUserId(). A value of 0 makes setdel fall back to the logged-in user id.
        setdel(userId,fc.getId());

    }

    @Override
    protected void initClickListener() {
        // With no logged-in user, the login popup opens instead of the input row.
        addText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ToutiaoApplication.user==null){
                    new ThirdLoginPOP(addText,ThemeCommentActivity.this).ShowAtlocation();
                }else {
                    rela2.setVisibility(View.GONE);
                    rela3.setVisibility(View.VISIBLE);
                    sendText.setFocusable(true);
                    sendText.setFocusableInTouchMode(true);
                    sendText.requestFocus();
                    SoftInputUtils.showSoftInput(ThemeCommentActivity.this);
                    // The send button is synced to any text left from before, because the
                    // TextWatcher only reacts to later edits.
                    if (TextUtils.isEmpty(sendText.getText().toString().trim())){
                        sendBt.setSelected(false);
                        sendBt.setEnabled(false);
                    }else {
                        sendBt.setSelected(true);
                        sendBt.setEnabled(true);
                    }
                }
            }
        });
        sendBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text made only of whitespace counts as empty and is not sent.
                if (TextUtils.isEmpty(sendText.getText().toString().trim())) {
                    Toast.makeText(ThemeCommentActivity.this,"请填写评论内容",Toast.LENGTH_LONG).show();
                }else {
                    rela2.setVisibility(View.VISIBLE);
                    rela3.setVisibility(View.GONE);
                    SoftInputUtils.hideSoftInput(ThemeCommentActivity.this);
                    // Sends the trimmed text to feedId, answering commentId inside the
                    // commentRootId thread.
                    new TouTiaoTopicApi().AddComment(feedId, sendText.getText().toString().trim(), 3, commentId,1, commentRootId,ThemeCommentActivity.this, new ApiListener() {
                        @Override
                        public void onSuccess(Object o, String info) {
                            ResultModel resultModel = (ResultModel) o;

                            // Status 0 reloads from page 0, which clears and refills the reply
                            // list so the new reply appears without duplicates from earlier pages.
                            if (resultModel.getStatus().getCode() == 0) {
                                page=0;
                                GetCommentDetail(commentRootId,page);
                                // The scroll is posted to the send button's UI queue so it runs
                                // after the current click handling rather than inline.
                                sendBt.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        scroll.fullScroll(View.FOCUS_DOWN);
                                    }
                                });
                                sendText.setText(null);
                            }
                            // Status 200010 opens the login popup instead.
                            if (resultModel.getStatus().getCode() == 200010) {
                                new ThirdLoginPOP(sendBt, ThemeCommentActivity.this).ShowAtlocation();
                            }
                        }

                        @Override
                        public void onFailed(int result, String info) {
                        }
                    });
                }
            }
        });

        sendText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the button enabled exactly when the trimmed text is non-empty; typing "  "
                // leaves it disabled.
                if (TextUtils.isEmpty(sendText.getText().toString().trim())){
                    sendBt.setSelected(false);
                    sendBt.setEnabled(false);
                }else {
                    sendBt.setSelected(true);
                    sendBt.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a reply makes it the target: commentId becomes the reply's id and the
                // hint names its author. The button starts disabled until text is typed.
                SubFeedCommentBean.SubCommentsBean reply=(SubFeedCommentBean.SubCommentsBean)parent.getItemAtPosition(position);
                rela2.setVisibility(View.GONE);
                rela3.setVisibility(View.VISIBLE);
                sendText.setFocusable(true);
                sendText.setFocusableInTouchMode(true);
                sendText.requestFocus();
                SoftInputUtils.showSoftInput(ThemeCommentActivity.this);
                sendBt.setSelected(false);
                sendBt.setEnabled(false);
                commentId=reply.getId();
                if (reply.getUser()!=null){
                    sendText.setHint("回复:"+reply.getUser().getName());
                }

            }
        });


    }

    @Override
    protected void initHttpListener() {
    }

    @Override
    protected void onClickRightLayout() {

    }
    @Override
    protected void onClickBack() {
        // The result is set before the base back handling, so the caller receives RESULT_OK.
        setResult(RESULT_OK);
        super.onClickBack();
    }

    /**
     * Requests page page of commentId's detail with 20 replies per page. The response body info is
     * read twice: once as a JSONObject for hasMore, the feed and the root comment, and once
     * through MyGson for the replies.
     */
    private void GetCommentDetail(int commentId, final int page) {
        new TouTiaoTopicApi().GetCommentDetail(commentId, page,20, this, new ApiListener() {
            @Override
            public void onSuccess(Object o, String info) {
                ResultModel resultModel = (ResultModel) o;
                LogUtils.d(resultModel.getStatus());
                if (resultModel.getStatus().getCode() == 0) {
                    try {
                        FeedListBean.ListBean feed;
                        JSONObject json = new JSONObject(info);
                        hasMore = json.getInt("hasMore");
                        if (hasMore == 0) {
                            LogUtils.d(hasMore);
                            // The footer-count checks keep footer_view from being added twice or
                            // removed when it is absent; it is the only footer this class adds.
                            if (mListview.getFooterViewsCount() > 0) {
                                mListview.removeFooterView(footer_view);
                            }
                        } else {
                            LogUtils.d(hasMore);
                            if (mListview.getFooterViewsCount() == 0) {
                                mListview.addFooterView(footer_view);
                            }
                        }
                        // Signals the pull layout that loading finished, whether or not more pages
                        // remain.
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                        // Any missing key in this block throws JSONException, which ends the block
                        // early. The replies below are still parsed.
                        feed = MyGson.gson.fromJson(json.get("userUgcFeed").toString(), FeedListBean.ListBean.class);
                        feedComment = MyGson.gson.fromJson(json.get("comment").toString(), FeedCommentBean.CommentsBean.class);
                        if (feedComment != null) {
                            initData(feedComment.getUserId(), feedComment);
                            rela_all.setVisibility(View.VISIBLE);
                        }
                        // feedId comes from the response, so replies sent from a screen opened by
                        // comment id go to the right feed.
                        feedId=feed.getId();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    SubFeedCommentBean replies = MyGson.gson.fromJson(info, SubFeedCommentBean.class);
                    LogUtils.d(String.valueOf(replies));
                    if (replies != null) {
                        // Page 0 replaces the list and later pages append. For example, after
                        // pages 0 and 1 of 20 replies each, a reload after sending brings the list
                        // back to page 0's replies only.
                        if (page == 0) {
                            mDataSource.clear();
                        }
                        // comm_ll stays hidden when the response has no subComments list.
                        comm_ll.setVisibility(View.GONE);
                        if (replies.getSubComments() != null) {
                            comm_ll.setVisibility(View.VISIBLE);
                            mDataSource.addAll(replies.getSubComments());
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                    LogUtils.d(info);
                } else {
                    LogUtils.d(info);
                    LogUtils.d(o);
                    // Any other status shows its message, and 1100002 also closes the screen.
                    CustomeToast.showToastNoRepeat(mContext, resultModel.getStatus().getMsg());
                    if(resultModel.getStatus().getCode()==1100002){
                        finish();
                    }
                }
            }
            // The parameter page shadows the field, so the field is reached through
            // ThemeCommentActivity.this.
            @Override
            public void onFailed(int result, String info) {
                // A failed later page is asked for again by the next footer tap.
                if (page > 0) ThemeCommentActivity.this.page = page - 1;
                CustomeToast.showToastNoRepeat(mContext,info);
            }
        }
        );
    }
    /**
     * Records the comment owner for the popup and wires the more button to delete-or-tip for
     * comment id. A zero userId falls back to ToutiaoApplication.userId. Integer.parseInt must be
     * able to read that value as a decimal integer, or it throws NumberFormatException.
     */
    public void setdel(int userId, final int id) {
        if (userId!=0){
            ownerId=userId;
        }else {
            ownerId=Integer.parseInt(ToutiaoApplication.userId);
            LogUtils.d(ToutiaoApplication.userId);
        }


        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new popup. Its onDel goes back through onClickBack, so the
                // caller also receives RESULT_OK.
                new PopDelORTip(ThemeCommentActivity.this).setOnDELorTIpListner(new PopDelORTip.OnDELorTIPListener() {
                    @Override
                    public void onDel() {
                        onClickBack();
                    }

                    @Override
                    public void onTip() {

                    }
                }).pop(v,id,ownerId, 5);
            }
        });

    }
}
