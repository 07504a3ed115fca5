/*
 * Shows one feed post (author, text, pictures, praise and share) above a paged comment list, with
 * a bottom bar that switches between an add prompt and an input row. The post comes from a
 * serialized bean in the intent extras when present. Otherwise GetCommentDetail fetches it and
 * then loads the comments. CommentList is the one loader for comments. Pull-up, sending a comment,
 * event-bus events and returning from the comment screen all go through it, sharing the page field
 * as the cursor. The bus registration made in initView is paired with the unregister in onDestroy.
 */
package com.talrolor.xxtt;

import android.content.Intent;
import android.graphics.Bitmap;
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.apkfuns.logutils.LogUtils;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.squareup.otto.Subscribe;
import com.milevio.my_image_browser.TtImageBrowserActivity;
import com.talrolor.api.ApiListener;
import com.talrolor.api.TouTiaoTopicApi;
import com.talrolor.api.common.Constants;
import com.talrolor.model.FeedCommentBean;
import com.talrolor.model.FeedListBean;
import com.talrolor.model.reuslt.ResultModel;
import com.talrolor.utils.CustomeToast;
import com.talrolor.utils.LoadingDialog;
import com.talrolor.utils.MyGson;
import com.talrolor.utils.PopDelORTip;
import com.talrolor.utils.ShareSDKUtils;
import com.talrolor.utils.SoftInputUtils;
import com.talrolor.utils.StringUtils;
import com.talrolor.utils.ThirdLoginPOP;
import com.talrolor.utils.TimeUtil;
import com.talrolor.xxtt.adapter.GrideViewAdapter;
import com.talrolor.xxtt.adapter.ThemeItemCommentAdapter;
import com.talrolor.xxtt.base.BaseActivity;
import com.talrolor.xxtt.view.GrideViewForListView;
import com.talrolor.xxtt.view.IMMListenerRelativeLayout;
import com.talrolor.xxtt.view.ListViewForScrollView;
import com.talrolor.xxtt.view.PraiseView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ThemeItemDetailActivity extends BaseActivity {
    private LoadingDialog mLoadingDialog;
    private ListViewForScrollView listView;
    /**
     * The list shown by the comment list view. It is handed to the adapter in initialize, and
     * every change to it is followed by notifyDataSetChanged.
     */
    private ArrayList<FeedCommentBean.CommentsBean> mDataSource = new ArrayList<>();
    private ThemeItemCommentAdapter mAdapter;
    private PullToRefreshLayout pullToRefreshLayout;
    private TextView footer_text;
    private View loadmoreView;
    private ImageView img;
    private CircleImageView avatar;
    private TextView time, name, content;
    private GrideViewForListView gridView;
    /**
     * Picture list for the grid. It is filled only when a post has more than one picture.
     */
    private List<FeedListBean.ListBean.PicturesBean> mData = new ArrayList<>();
    private GrideViewAdapter adapter;
    /**
     * Looked up by the same id as the bound commentNumber, so both fields refer to one view.
     */
    private TextView comment_number;
    @Bind(R.id.more)
    TextView more;
    @Bind(R.id.comment_number)
    TextView commentNumber;
    @Bind(R.id.praise)
    PraiseView praise;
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
    @Bind(R.id.root)
    IMMListenerRelativeLayout rootLayout;
    @Bind(R.id.share_ib)
    ImageButton share_ib;
    @Bind(R.id.share_ib_frame)
    FrameLayout share_ib_frame;
    /**
     * Server flag from the last successful comment page. A value of 0 turns pull-up loading off.
     */
    private int hasMore;
    /**
     * Set first from the extras, then overwritten by initData with the bean's id. Every later
     * request uses whichever value was written last.
     */
    private int feedId;
    private int topicId;
    private TextView add_text;
    private RelativeLayout content_rela;
    @Bind(R.id.scroll)
    ScrollView scroll;

    private FeedListBean.ListBean feedBean;
    /**
     * Zero-based page of the most recent comment request. onLoadMore pre-increments it, failed
     * loads roll it back by one, and full reloads reset it to 0.
     */
    private int page;
    private int praise_number = 0;
    private ImageView img_b;

    @Override
    protected void onCreate(Bundle savedInstanceState, String tag) {
        setContentView(R.layout.theme_item_detail_activity, true, false, false);
    }

    @Override
    protected void initView() {
        // Binding must come before any use of the annotated fields below. Registering lets the
        // @Subscribe methods receive bus events until onDestroy.
        ButterKnife.bind(this);
        ToutiaoApplication.bus.register(this);
        listView = (ListViewForScrollView) findViewById(R.id.list_comment);
        name = (TextView) findViewById(R.id.name);
        time = (TextView) findViewById(R.id.time);
        content = (TextView) findViewById(R.id.content);
        comment_number = (TextView) findViewById(R.id.comment_number);
        img = (ImageView) findViewById(R.id.img);
        img_b = (ImageView) findViewById(R.id.img_b);
        avatar = (CircleImageView) findViewById(R.id.avatar);
        gridView = (GrideViewForListView) findViewById(R.id.imgs);
        // Same id as the bound addText, so the click listener set on this field and the popup
        // anchored to addText use one view.
        add_text = (TextView) findViewById(R.id.add_text);
        content_rela = (RelativeLayout) findViewById(R.id.content_rela);
    }

    @Override
    protected void initialize() {
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        // The footer stays hidden until a response reports more pages.
        loadmoreView = LayoutInflater.from(this).inflate(R.layout.toutiao_home_searchlistviewfooter, null);
        loadmoreView.setBackgroundColor(getResources().getColor(R.color.bg_f8));
        loadmoreView.setVisibility(View.GONE);
        footer_text = (TextView) loadmoreView.findViewById(R.id.footer_text);
        footer_text.setVisibility(View.GONE);
        pullToRefreshLayout.setCustomLoadmoreView(loadmoreView);
        // Pull-down is off for good, and pull-up is off until CommentList sees a nonzero hasMore.
        pullToRefreshLayout.setPullDownEnable(false);
        pullToRefreshLayout.setPullUpEnable(false);
        pullToRefreshLayout.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // The page is advanced before the request. For example, with page at 1 a pull-up
                // asks for 2. If that fails, CommentList sets page back to 1, so the next pull-up
                // asks for 2 again.
                CommentList(feedId, ++page, false);
            }
        });
        setTitleText("详情");
        scroll.smoothScrollTo(0, 0);
        Bundle bundle = getIntent().getExtras();
        feedId = bundle.getInt("feedId");
        LogUtils.d(feedId);
        // The bean is optional. When it is missing, feedId alone drives the detail request in
        // initHttpListener, so initialize must run before that method.
        feedBean = (FeedListBean.ListBean) bundle.getSerializable("feedBean");
        if (feedBean != null) {
            initData(feedBean);
            content_rela.setVisibility(View.VISIBLE);
        }
        mAdapter = new ThemeItemCommentAdapter(this, mDataSource);
        listView.setAdapter(mAdapter);
    }

    private String contentShare;

    /**
     * Fills the header from one post and wires the share, picture, more-menu and praise controls.
     * It also overwrites feedId and topicId, so later comment requests use the id of the bean
     * passed here.
     */
    public void initData(final FeedListBean.ListBean listBean) {
        // 分享事件
        share_ib_frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cover is the first picture's URL. When there is no picture, or its URL is
                // blank, a fixed image URL is used instead.
                String coverUrl = "";
                if (listBean.getPictures() != null && listBean.getPictures().size() > 0) {
                    coverUrl = listBean.getPictures().get(0).getUrl();
                }
                if (StringUtils.isBlank(coverUrl)) {
                    coverUrl = "http://images.example/share_cover.png";
                }
                if (listBean.getContent() != null && !listBean.getContent().isEmpty()) {
                    contentShare = listBean.getContent();
                } else {
                    contentShare = getString(R.string.artile_abstract);
                }
                // The share link appends the topic id, then the feed id and user id as query
                // parameters, to Constants.TOPIC_SHARE. The same string is passed twice, in two
                // argument positions.
                String shareUrl = Constants.TOPIC_SHARE + listBean.getTopicId() + "&feedId=" + listBean.getId() + "&userId=" + listBean.getUserId();
                // topicId and feedId are the fields, read at click time. initData sets both
                // further down, before any click can happen.
                ShareSDKUtils.ShareSrc(topicId, feedId, ThemeItemDetailActivity.this, listBean.getTopicString(), shareUrl, contentShare, coverUrl, shareUrl);
            }
        });
        praise_number = listBean.getUp();
        feedId = listBean.getId();
        topicId = listBean.getTopicId();
        if (listBean.getUser() != null) {
            ImageLoader.getInstance().displayImage(listBean.getUser().getHeadUrl(), avatar);
            name.setText(listBean.getUser().getName());
        }
        comment_number.setText(String.valueOf(listBean.getCommentCount()));
        time.setText(TimeUtil.convertTime(listBean.getCreateTime()));
        content.setText(listBean.getContent());
        // Exactly one picture shows the single image view and hides the grid. More than one shows
        // the grid. Zero pictures or a null list leaves both visibilities as they were.
        if (listBean.getPictures() != null) {
            if (listBean.getPictures().size() == 1) {
                img.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);
                if (listBean.getPictures().get(0) != null) {
                    // The size suffix is appended only to the single-picture URL. Grid pictures
                    // are handed to GrideViewAdapter as they are.
                    showPic(img, listBean.getPictures().get(0).getUrl() + "@344w_344h");
                }
            } else if (listBean.getPictures().size() > 1) {
                img.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
                mData.clear();
                mData.addAll(listBean.getPictures());
                adapter = new GrideViewAdapter(ThemeItemDetailActivity.this, mData);
                gridView.setAdapter(adapter);
            }
        }
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The browser receives the whole picture list and opens at the tapped grid
                // position.
                TtImageBrowserActivity.startBrowser(mContext, new ImgLarge(listBean.getPictures()), position, false);
            }
        });

        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TtImageBrowserActivity.startBrowser(mContext, new ImgLarge(listBean.getPictures()), false);
            }
        });

        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting from the popup just closes this screen. The trailing 4 is the same
                // value this class passes to SetFeedId, AddComment and GetCommentList.
                new PopDelORTip(ThemeItemDetailActivity.this).setOnDELorTIpListner(new PopDelORTip.OnDELorTIPListener() {
                    @Override
                    public void onDel() {
                        finish();
                    }

                    @Override
                    public void onTip() {


                    }
                }).setParentId(listBean.getTopicId()).pop(v, feedId, listBean.getUserId(), 4);
            }
        });
        // The praise view gets the feed id, the starting count from the bean's up value, and the
        // same 4.
        praise.SetFeedId(feedId, praise_number, 4);
        praise.SetTextSize(10.0f);
        praise.SetImg(true);
        if (listBean != null && listBean.isUpFlag()) {
            praise.SetSelecte(true);
        }
        praise.setOnPraisCheckedListener(new PraiseView.OnPraisCheckedListener() {
            @Override
            public void onParisNoChecked() {

            }

            @Override
            public void onPraisChecked() {

            }
        });
    }

    /**
     * Adapts a picture list to the image browser's data source. Count and URLs come straight from
     * the list, and no picture gets caption text.
     */
    private class ImgLarge implements TtImageBrowserActivity.TtImageDataSource {

        List<FeedListBean.ListBean.PicturesBean> data;

        public ImgLarge(List<FeedListBean.ListBean.PicturesBean> data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public String getItemImageUrl(int position) {
            return data.get(position).getUrl();
        }

        @Override
        public String getItemText(int position) {
            return null;
        }
    }

    @Override
    protected void initClickListener() {
        // Opens the comment screen with request code 5. onActivityResult reloads page 0 for that
        // code without scrolling.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FeedCommentBean.CommentsBean item = (FeedCommentBean.CommentsBean) parent.getItemAtPosition(position);
                Bundle bundle = new Bundle();
                bundle.putInt("feedId", feedId);
                bundle.putSerializable("feedComment", item);
                Intent intent = new Intent(mContext, ThemeCommentActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 5);
            }
        });
        // When the soft keyboard closes, the bar goes back from the input row to the add prompt.
        rootLayout.setListener(new IMMListenerRelativeLayout.InputWindowListener() {
            @Override
            public void show() {

            }

            @Override
            public void hidden() {
                rela2.setVisibility(View.VISIBLE);
                rela3.setVisibility(View.GONE);
            }
        });
        // A null user gets the login popup instead. Otherwise the input row is shown, focused and
        // given the keyboard. The send button state is set here with the same rule as the
        // TextWatcher, because the watcher fires only when the text changes.
        add_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ToutiaoApplication.user == null) {
                    new ThirdLoginPOP(addText, ThemeItemDetailActivity.this).ShowAtlocation();
                } else {
                    rela2.setVisibility(View.GONE);
                    rela3.setVisibility(View.VISIBLE);
                    sendText.setFocusable(true);
                    sendText.setFocusableInTouchMode(true);
                    sendText.requestFocus();
                    SoftInputUtils.showSoftInput(ThemeItemDetailActivity.this);
                    if (TextUtils.isEmpty(sendText.getText().toString().trim())) {
                        sendBt.setSelected(false);
                        sendBt.setEnabled(false);
                    } else {
                        sendBt.setSelected(true);
                        sendBt.setEnabled(true);
                    }
                }
            }
        });
        sendBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bar and keyboard are put away before the request, whatever its outcome.
                rela2.setVisibility(View.VISIBLE);
                rela3.setVisibility(View.GONE);
                SoftInputUtils.hideSoftInput(ThemeItemDetailActivity.this);
                // The button is disabled while the trimmed text is empty, so a click sends only
                // non-blank text, trimmed.
                new TouTiaoTopicApi().AddComment(feedId, sendText.getText().toString().trim(),
                        4, -1, 0, -1, ThemeItemDetailActivity.this, new ApiListener() {
                            @Override
                            public void onSuccess(Object o, String info) {
                                ResultModel resultModel = (ResultModel) o;
                                if (resultModel.getStatus().getCode() == 0) {
                                    CustomeToast.showToastNoRepeat(mContext, "评论成功", 1000);
                                    // This reloads from the first page. The send field is read
                                    // again below, so it is cleared only as the last step.
                                    page = 0;
                                    CommentList(feedId, page, false);
                                    FeedCommentBean.CommentsBean mComment = new FeedCommentBean.CommentsBean();
                                    mComment.setCreateTime(System.currentTimeMillis());
                                    mComment.setContent(sendText.getText().toString().trim());
                                    mComment.setUser(ToutiaoApplication.user);
                                    // This is the header height left above the list, less 20 px.
                                    // For example, a content_rela of 1500 and a list of 900 scroll
                                    // to 580.
                                    int height = content_rela.getHeight() - listView.getHeight() - 20;
                                    scroll.smoothScrollTo(0, height);
                                    sendText.setText(null);
                                } else {
                                    CustomeToast.showToastNoRepeat(mContext, resultModel.getStatus().getMsg());
                                }
                                // Checked on its own after the toast. Code 200010 also opens the
                                // login popup, anchored to the send button.
                                if (resultModel.getStatus().getCode() == 200010) {
                                    new ThirdLoginPOP(sendBt, ThemeItemDetailActivity.this).ShowAtlocation();
                                }
                            }

                            @Override
                            public void onFailed(int result, String info) {
                                Toast.makeText(ThemeItemDetailActivity.this, info, Toast.LENGTH_LONG).show();
                            }
                        });
            }
        });
        // 为添加评论编辑框设置监听器!
        sendText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any text that is empty after trimming disables the button and clears its
                // selected look.
                if (TextUtils.isEmpty(sendText.getText().toString().trim())) {
                    sendBt.setSelected(false);
                    sendBt.setEnabled(false);
                } else {
                    sendBt.setSelected(true);
                    sendBt.setEnabled(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
        sendText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });
    }

    @Override
    protected void initHttpListener() {
        // With a bean, the header is already filled, so only comments load. Without one,
        // GetCommentDetail loads the post and then the comments.
        if (feedBean != null) {
            CommentList(feedId, page, false);
        } else {
            GetCommentDetail(feedId, page);

        }
    }

    @Override
    protected void onClickRightLayout() {

    }

    /**
     * The parameters shadow the fields. On status 0 the "feed" object is parsed out of the raw
     * info JSON and passed to initData, which overwrites the feedId field. The comment load then
     * uses the parameter. Code 1100002 closes the screen after its toast, and a failed request
     * does nothing.
     */
    public void GetCommentDetail(int feedId, int page) {
        new TouTiaoTopicApi().GetFeedDetail(feedId, page, 20, ThemeItemDetailActivity.this, new ApiListener() {
            @Override
            public void onSuccess(Object o, String info) {
                ResultModel resultModel = (ResultModel) o;
                if (resultModel.getStatus().getCode() == 0) {
                    try {
                        JSONObject json = new JSONObject(info);
                        FeedListBean.ListBean feed = MyGson.gson.fromJson(json.get("feed").toString(), FeedListBean.ListBean.class);
                        if (feed != null) {
                            initData(feed);
                            content_rela.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs even when parsing threw, so comments still load without a header.
                    CommentList(feedId, page, false);
                } else {
                    CustomeToast.showToastNoRepeat(mContext, resultModel.getStatus().getMsg());
                    if (resultModel.getStatus().getCode() == 1100002) {
                        finish();
                    }
                }
            }

            @Override
            public void onFailed(int result, String info) {

            }
        });
    }

    /**
     * Loads one page of comments. Page 0 replaces the list and other pages append to it. isback
     * true keeps the scroll position. A new loading dialog is made per call and is dismissed in
     * both callbacks of that call.
     */
    public void CommentList(int feedId, final int page, final boolean isback) {
        // The local copy lets each call's callbacks dismiss their own dialog, even if a later call
        // has already replaced mLoadingDialog.
        mLoadingDialog = new LoadingDialog.Builder(mContext).setTitle("Loading").create();
        final LoadingDialog loadingDialog = mLoadingDialog;
        mLoadingDialog.show();
        new TouTiaoTopicApi().GetCommentList(feedId, 4, page, 20, ThemeItemDetailActivity.this, new ApiListener() {
            @Override
            public void onSuccess(Object o, String info) {
                loadingDialog.dismiss();
                ResultModel resultModel = (ResultModel) o;
                if (resultModel.getStatus().getCode() == 0) {
                    // Parsed from the raw info string, not from the ResultModel object.
                    FeedCommentBean feedComments = gson.fromJson(info, FeedCommentBean.class);
                    if (feedComments != null) {
                        comment_number.setText(feedComments.getCount() + "");
                        hasMore = feedComments.getHasMore();
                        if (hasMore == 0) {
                            footer_text.setVisibility(View.GONE);
                            pullToRefreshLayout.setPullUpEnable(false);
                        } else {
                            footer_text.setVisibility(View.VISIBLE);
                            loadmoreView.setVisibility(View.VISIBLE);
                            pullToRefreshLayout.setPullUpEnable(true);
                        }
                        // Reported for every successful response, page 0 reloads included.
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                        if (page == 0) {
                            mDataSource.clear();
                        }
                        mDataSource.addAll(feedComments.getComments());
                        mAdapter.notifyDataSetChanged();
                        // Scrolls to the top of the list unless isback is set, as it is when
                        // returning from the comment screen.
                        int height = content_rela.getHeight() - listView.getHeight() - 20;
                        if (!isback) {
                            scroll.smoothScrollTo(0, height);
                        }
                    }
                } else {
                    Toast.makeText(ThemeItemDetailActivity.this, resultModel.getStatus().getMsg(), Toast.LENGTH_LONG).show();
                    // A failed later page is asked for again by the next pull-up.
                    pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                    // page here is the parameter, so the field has to be named through the outer
                    // instance.
                    if (page > 0) ThemeItemDetailActivity.this.page = page - 1;
                }
            }

            @Override
            public void onFailed(int result, String info) {
                loadingDialog.dismiss();
                pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                if (page > 0) ThemeItemDetailActivity.this.page = page - 1;
                // Only result -1 shows its message. Other failure codes roll back and finish
                // silently.
                if (result == -1) {
                    Toast.makeText(ThemeItemDetailActivity.this, info, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * 刷新评论列表
     */
    @Subscribe
    public void refreshComment(Integer i) {
        // 100 only adds a log line. Every Integer event reloads from the first page.
        if (i == 100) {
            LogUtils.d("刷新评论");
        }
        page = 0;
        CommentList(feedId, page, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so this finished activity gets no further
        // events.
        ToutiaoApplication.bus.unregister(this);

    }

    /**
     * 更新评论数据
     */
    @Subscribe
    public void ding(Integer i) {
        // Takes the same Integer events as refreshComment and likewise reloads from page 0, moving
        // the scroll to the list.
        page = 0;
        CommentList(feedId, page, false);
    }

    /**
     * 删除评论并更新评论数据
     */
    @Subscribe
    public void deleteItem(FeedCommentBean.CommentsBean comment) {
        // Drops the comment from the screen at once. The page 0 reload that follows then replaces
        // the whole list.
        mDataSource.remove(comment);
        mAdapter.notifyDataSetChanged();
        page = 0;
        CommentList(feedId, page, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 5 is the one used when the comment screen is opened. isback true keeps the current
        // scroll position.
        if (requestCode == 5) {
            page = 0;
            CommentList(feedId, page, true);
        }
    }

    @Override
    public void showPic(ImageView imgView, String url) {
        if (StringUtils.isBlank(url)) {
            img.setVisibility(View.GONE);
        } else if (imgView != null) {
            loader.displayImage(url, imgView, displayImageOptions);
            loader.setDefaultLoadingListener(new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    img.setVisibility(View.GONE);
                    img_b.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    img.setVisibility(View.VISIBLE);
                    img_b.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
        }
    }
}
