/*
 * Shows one video set with a web player, its lesson catalog, comments, recommendations, a like
 * control, collecting and sharing. The intent bundle supplies either a full set under "video" or a
 * search result under "search_results". Either way videoSetId drives the detail, comment and
 * recommendation requests, and the detail reply fills the title, counts, like state and collect
 * state. The player is a WebView loaded with the set and item ids; when its page goes full screen,
 * myWebChromeClient moves the player view into video_fullView and switches to landscape, and back
 * or the overlay button restores it. Comments page twenty at a time through page and hasMore,
 * while collect state lives on the server for a signed-in user and in a cached JSON list
 * otherwise.
 */
package com.talrolor.xxtt;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.apkfuns.logutils.LogUtils;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.squareup.otto.Subscribe;
import com.umeng.analytics.MobclickAgent;
import com.talrolor.api.ApiListener;
import com.talrolor.api.TouTiaoTopicApi;
import com.talrolor.api.common.Constants;
import com.talrolor.model.FeedCommentBean;
import com.talrolor.model.SearchVideoModel;
import com.talrolor.model.VideoCollectModel;
import com.talrolor.model.VideoCommentModel;
import com.talrolor.model.VideoDetailModel;
import com.talrolor.model.VideoFragmentModel;
import com.talrolor.model.reuslt.ResultModel;
import com.talrolor.utils.AppCacheHolder;
import com.talrolor.utils.CustomeToast;
import com.talrolor.utils.MyGson;
import com.talrolor.utils.MyLog;
import com.talrolor.utils.ShareSDKUtils;
import com.talrolor.utils.SoftInputUtils;
import com.talrolor.utils.StringUtils;
import com.talrolor.utils.ThirdLoginPOP;
import com.talrolor.utils.WXLogin;
import com.talrolor.xxtt.adapter.CatalogListAdapter;
import com.talrolor.xxtt.adapter.ThemeItemCommentAdapter;
import com.talrolor.xxtt.adapter.VideoDetailCommentAdapter;
import com.talrolor.xxtt.adapter.VideoRecommendHorizontalAdapter;
import com.talrolor.xxtt.adapter.VideofragmentAdapter;
import com.talrolor.xxtt.base.BaseActivity;
import com.talrolor.xxtt.view.HorizontalListView;
import com.talrolor.xxtt.view.IMMListenerRelativeLayout;
import com.talrolor.xxtt.view.ListViewForScrollView;
import com.talrolor.xxtt.view.PraiseView;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The request methods read videoSetId and titleString, which initialize sets from the intent, so
 * requests must start only after initialize has run.
 */
public class VideoDetailActivity extends BaseActivity {
    private ListViewForScrollView commentListview;
    private ListViewForScrollView commentlv;
    private ScrollView sv;
    private LinearLayout headerLayout;
    private TextView contenttv;
    private LinkedList<VideoFragmentModel> videoModels = new LinkedList<>();
    private VideofragmentAdapter customListViewAdapter1;
    private ThemeItemCommentAdapter themeItemCommentAdapter;
    private PullToRefreshLayout pullToRefreshLayout;
    private LinearLayout ll1, comm_ll;
    private FrameLayout framelayout_bottom;
    private RelativeLayout rela1;
    @Bind(R.id.comm_rela)
    RelativeLayout comm_rela;
    private ImageButton commentsib, shareib;
    private ImageView ibview;
    private ImageView good;
    private PraiseView ibgood;
    @Bind(R.id.collection_ib)
    ImageButton collection_ib;
    private LinkedList<VideoCommentModel> commentModels = new LinkedList<>();
    private VideoDetailCommentAdapter commentAdapter;
    private TextView recommend;
    private RelativeLayout icon;
    private ListViewForScrollView catalog;
    private List<SearchVideoModel.ResultsBean> recommendModels = new ArrayList<>();
    @Bind(R.id.recomment_gv)
    HorizontalListView recommentgv;
    private VideoRecommendHorizontalAdapter recommendHorizontalAdapter;
    /**
     * Position of this set in the cached guest collection list, or -1 when it is not there; an
     * uncollect removes the entry at this index.
     */
    private int collectionIndex = -1;
    private List<VideoFragmentModel.VideoSetBean> collections;
    private SearchVideoModel.ResultsBean search_result;
    private CatalogListAdapter mAdapter;
    private LinearLayout catarela;
    private TextView txcomments;
    private TextView catanumber;
    /**
     * Toggle for the comment header tap: false means the next tap scrolls down to the comments,
     * true means it scrolls back to the top.
     */
    private Boolean isClickComment = false;
    private ImageView back_all;
    @Bind(R.id.root)
    IMMListenerRelativeLayout rootLayout;
    @Bind(R.id.text_ed)
    TextView addText;
    @Bind(R.id.send_text)
    EditText sendText;
    @Bind(R.id.send_bt)
    Button sendBt;
    @Bind(R.id.rela_1)
    RelativeLayout rela2;
    @Bind(R.id.back_layout)
    LinearLayout back_layout;
    @Bind(R.id.rela_3)
    RelativeLayout rela3;
    @Bind(R.id.recommend_line)
    View line;
    @Bind(R.id.image)
    ImageView image;
    @Bind(R.id.comment_numbers)
    TextView comment_numbers;
    @Bind(R.id.fail_loading)
    TextView fail_loading;
    private ProgressBar loading;
    private String titleString;
    private VideoCollectModel videoDataModel;
    /**
     * page is the last comment page requested, starting at 0, and hasMore is the flag from the
     * last comment reply. size and viewCount come from the detail reply and are stored with a
     * guest collect entry.
     */
    private int page, hasMore, size, viewCount;
    /**
     * Backing list shared with commentAdapter; replies append to it and page 0 replaces it.
     */
    private List<FeedCommentBean.CommentsBean> mDataSource = new ArrayList<>();


    //video
    private static final String videoURL = "http://www.videohost.example/videoset/get?id=";
    private WebView webView_video;
    @Bind(R.id.collection_ib_frame)
    FrameLayout collection_ib_frame;
    @Bind(R.id.share_ib_frame)
    FrameLayout share_ib_frame;

    private myWebChromeClient xwebchromeclient; // 视频支持
    /**
     * Full-screen view handed over by the player page; it is non-null exactly while full screen is
     * shown, which inCustomView reports.
     */
    private View xCustomView;
    private WebChromeClient.CustomViewCallback xCustomViewCallback;
    private FrameLayout video_fullView;
    /**
     * Ids for the player URL and all requests; both stay 0 when the bundle has neither key.
     */
    private int videoSetId = 0, videoItemId = 0;
    private VideoFragmentModel.VideoSetBean videoSetBean;
    private List<VideoFragmentModel.VideoSetBean.VideosBean> videos;
    private String coverUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState, String TAG) {
        setContentView(R.layout.video_detail_activity, false, false, false);
        ToutiaoApplication.bus.register(this);
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);

        webView_video = (WebView) findViewById(R.id.video);
        loading = (ProgressBar) findViewById(R.id.loading);
        framelayout_bottom = (FrameLayout) findViewById(R.id.framelayout_bottom);
        // rela_1 is also bound to rela2, so rela1 and rela2 point at the same bar.
        rela1 = (RelativeLayout) findViewById(R.id.rela_1);
        commentsib = (ImageButton) findViewById(R.id.comments_ib);
        shareib = (ImageButton) findViewById(R.id.share_ib);
        //回顶部
        actsolution4sv = (ScrollView) findViewById(R.id.act_solution_4_sv);
        commentlv = (ListViewForScrollView) findViewById(R.id.comment_lv);
        ll1 = (LinearLayout) findViewById(R.id.ll_1);
        recommend = (TextView) findViewById(R.id.recommend);
        catarela = (LinearLayout) findViewById(R.id.cata_rela);
        catalog = (ListViewForScrollView) findViewById(R.id.catalog);
        catanumber = (TextView) findViewById(R.id.cata_number);
        icon = (RelativeLayout) findViewById(R.id.icon);
        txcomments = (TextView) findViewById(R.id.tx_comments);
        ibview = (ImageView) findViewById(R.id.ib_view);
        ibgood = (PraiseView) findViewById(R.id.ib_good);
        contenttv = (TextView) findViewById(R.id.content_tv);
        comm_ll = (LinearLayout) findViewById(R.id.comm_ll);
        // comment_lv is looked up into both commentlv and commentListview; only commentListview
        // gets the adapter.
        commentListview = (ListViewForScrollView) findViewById(R.id.comment_lv);
        contenttv = (TextView) findViewById(R.id.content_tv);
        headerLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.video_detail_activity_header, null);
        //回顶部
        sv = (ScrollView) findViewById(R.id.act_solution_4_sv);
        //全屏时候的返回按钮
        back_all = new ImageView(mContext);
        // The button is created in code and is placed in video_fullView only while the player is
        // full screen.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        back_all.setImageResource(R.drawable.ic_back_c);
        back_all.setLayoutParams(layoutParams);
        back_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap acts only during full screen; outside it there is no custom view to
                // hide.
                if (inCustomView()) {
                    LogUtils.d("返回键推出全屏");
                    hideCustomView();
                }
            }
        });

    }

    /**
     * Sets up the comment footer and load-more, reads the intent bundle, and creates the comment
     * and recommendation adapters over lists that the requests fill later.
     */
    @Override
    protected void initialize() {
        rootLayout.setVisibility(View.VISIBLE);
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        footerView = LayoutInflater.from(this).inflate(R.layout.toutiao_home_searchlistviewfooter, null);
        footerView.setBackgroundColor(getResources().getColor(R.color.bg_f8));
        footerView.setVisibility(View.GONE);
        footer_text = (TextView) footerView.findViewById(R.id.footer_text);
        footer_text.setVisibility(View.GONE);
        pullToRefreshLayout.setCustomLoadmoreView(footerView);
        // Pull down is off; only pull up is used, to fetch the next comment page.
        pullToRefreshLayout.setPullDownEnable(false);
        pullToRefreshLayout.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                //下拉刷新

            }

            // Each pull up increments page before requesting, so from page 0 the first pull asks
            // for page 1 and the reply is appended.
            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                //上拉加载
                CommentList(videoSetId, ++page);
            }
        });

        //全屏显示视频的framelayout
        video_fullView = (FrameLayout) findViewById(R.id.video_fullView);

        loading.setVisibility(View.GONE);

        sv.smoothScrollTo(0, 0);

        // 接收传过来的序列化对象

        Bundle bundle = getIntent().getExtras();

        // A full set under "video" wins. Otherwise a search result under "search_results" supplies
        // only the title and id, and the player starts when the detail reply calls initVideo.
        if (bundle != null) {
            videoSetBean = (VideoFragmentModel.VideoSetBean) bundle.getSerializable("video");
            if (videoSetBean != null){
                titleString = videoSetBean.getTitle();
                videoSetId = videoSetBean.getId();
                // Assumes the set has at least one video; the first one is the item the player
                // opens.
                videoItemId = videoSetBean.getVideos().get(0).getId();
                contenttv.setText(videoSetBean.getTitle());
                // On this path initVideo runs now and again once the detail reply arrives with
                // isCatalog false.
                initVideo(videoSetBean);
            } else{
                search_result = (SearchVideoModel.ResultsBean) bundle.get("search_results");
                if (search_result != null){
                    titleString = search_result.getTitle();
                    videoSetId = search_result.getId();
                    contenttv.setText(search_result.getTitle());
                }
            }
        }

        //评论集合
        commentAdapter = new VideoDetailCommentAdapter(VideoDetailActivity.this, mDataSource);
        commentListview.setAdapter(commentAdapter);

        //推荐集合;
        recommendHorizontalAdapter = new VideoRecommendHorizontalAdapter(VideoDetailActivity.this, recommendModels);
        recommentgv.setAdapter(recommendHorizontalAdapter);

    }
    /**
     * Fills the catalog and view count, configures the WebView, and loads the player, then hooks
     * up share and keyboard-hidden handling; both listeners capture videosBean.
     */
    private void initVideo(VideoFragmentModel.VideoSetBean videosBean) {
        txcomments.setText(String.valueOf(videosBean.getVideos().get(0).getViewCount()));
        // A single-video set hides the catalog, and more than one shows it with its count; for
        // example, size 5 shows "共5节". A size of 0 leaves the visibility as it was.
        if (videosBean.getSize() == 1) {
            catarela.setVisibility(View.GONE);
        }
        if (videosBean.getSize() > 1) {
            catarela.setVisibility(View.VISIBLE);
            catanumber.setText("共" + videosBean.getSize() + "节");
            List<VideoFragmentModel.VideoSetBean.VideosBean> listData = new ArrayList<>();
            listData.addAll(videosBean.getVideos());
            mAdapter = new CatalogListAdapter(VideoDetailActivity.this, listData);
            catalog.setAdapter(mAdapter);
        }
        recommend.setVisibility(View.GONE);

        // Resets the player to the first item, so a repeat call starts over at item 0 rather than
        // at the selected lesson.
        videoItemId = videosBean.getVideos().get(0).getId();
        LogUtils.d(videoItemId);
        loading.setVisibility(View.GONE);

        WebSettings ws = webView_video.getSettings();
        ws.setLoadWithOverviewMode(true);
        //设置webview保存密码
        ws.setSavePassword(true);
        //设置webview保存表单数据
        ws.setSaveFormData(true);
        ws.setDomStorageEnabled(true);
        ws.setSupportMultipleWindows(true);
        //video
        webView_video.setBackgroundColor(0); //先让webview背景透明
        webView_video.getSettings().setLoadsImagesAutomatically(true);
        // 禁用越界滚动
        webView_video.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webView_video.getSettings().setJavaScriptEnabled(true);

        xwebchromeclient = new myWebChromeClient();
        webView_video.setWebChromeClient(xwebchromeclient);
        webView_video.setWebViewClient(new myWebViewClient());
        // For set 12 and item 34, the query ends in "id=12&videoId=34".
        webView_video.loadUrl(videoURL + videoSetId+"&videoId="+ videoItemId);
        LogUtils.d(videoURL + videoSetId+"&videoId="+ videoItemId);

        // Exposes the interface object to the page's script under the name "Android".
        webView_video.addJavascriptInterface(new TtADWebAppInterface(VideoDetailActivity.this), "Android");
        share_ib_frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks the coming pause as caused by sharing, so onPause keeps the video playing.
                shareFlag = 1;
                MobclickAgent.onEvent(mContext, "VideoPage_Share");
                ShareSDKUtils.ShareSrc(VideoDetailActivity.this, videosBean.getTitle(), Constants.VIDEO_SHARE + videosBean.getId(),
                        getString(R.string.video_abstract), videosBean.getCoverUrl(),
                        Constants.VIDEO_SHARE + videosBean.getId());
            }
        });

        // When the keyboard closes, the input bar rela3 gives way to the prompt bar rela2 again.
        rootLayout.setListener(new IMMListenerRelativeLayout.InputWindowListener() {

            @Override
            public void show() {
            }

            @Override
            public void hidden() {
                rela2.setVisibility(View.VISIBLE);
                rela3.setVisibility(View.GONE);
                // mAdapter only exists for sets with more than one video, so the size check keeps
                // it from being used while null.
                if (videosBean.getSize() > 1)
                    mAdapter.notifyDataSetChanged();
                if (recommendModels.size() > 0)
                    commentAdapter.notifyDataSetChanged();
            }
        });
    }

    private int VideoPosition = 0;

    /**
     * Attaches every tap and text handler; several of them rely on state set in initialize and
     * initVideo, such as videoSetId and mAdapter.
     */
    @Override
    protected void initClickListener() {

        //点击跳转评论
        comm_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the input bar and keyboard, and sets the send button from the text already
                // there, so a draft left in the box can be sent at once; unlike addText, this path
                // has no login check.
                rela2.setVisibility(View.GONE);
                rela3.setVisibility(View.VISIBLE);
                sendText.setFocusable(true);
                sendText.setFocusableInTouchMode(true);
                sendText.requestFocus();
                SoftInputUtils.showSoftInput(VideoDetailActivity.this);
                if (TextUtils.isEmpty(sendText.getText().toString().trim())) {
                    sendBt.setSelected(false);
                    sendBt.setEnabled(false);
                } else {
                    sendBt.setSelected(true);
                    sendBt.setEnabled(true);
                }
            }
        });
        comm_rela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isClickComment) {
                    isClickComment = true;
                    // The target offset is the header block plus the recommendation row plus 50
                    // px; for example, 600 + 200 + 50 = 850.
                    int height = ll1.getHeight() + recommentgv.getHeight() + 50;
                    sv.smoothScrollTo(0, height);
                } else {
                    isClickComment = false;
                    sv.smoothScrollTo(0, 0);
                }
            }
        });
        back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 退出前暂停网页中的视频和声音
                try {
                    // Calls the WebView's onPause by reflection so page media stops before finish;
                    // any failure is only printed, and finish still runs.
                    webView_video.getClass().getMethod("onPause").invoke(webView_video, (Object[]) null);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }
                finish();
            }
        });

        catalog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MobclickAgent.onEvent(mContext, "VideoPlayer_LessonClick");
                VideoFragmentModel.VideoSetBean.VideosBean item = (VideoFragmentModel.VideoSetBean.VideosBean) parent.getItemAtPosition
                        (position);
                // Changes only the item id. Comments and detail stay keyed by videoSetId, so the
                // comment list reloads from page 0 for the same set.
                videoItemId = item.getId();
                mAdapter.setItemSelected(position);

                String url =videoURL+videoSetId +"&videoId="+ videoItemId;
                webView_video.loadUrl(url);

                page = 0;
                CommentList(videoSetId, page);
                // Passing true keeps GetVideoDetail from calling initVideo, which would reload the
                // first item over the chosen one.
                GetVideoDetail(videoSetId, true);
            }
        });
        // 视频
        recommentgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SearchVideoModel.ResultsBean search = (SearchVideoModel.ResultsBean) parent.getItemAtPosition(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("search_results", search);
                // Opens a new instance of this screen with the result under "search_results", so
                // it takes the search branch of initialize.
                startIntent(VideoDetailActivity.class, bundle);
            }
        });

        //点击评论
        addText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a signed-in user, a login popup anchored to sendText opens instead of
                // the input bar.
                if (ToutiaoApplication.user == null) {
                    new ThirdLoginPOP(sendText, VideoDetailActivity.this).ShowAtlocation();
                } else {
                    rela2.setVisibility(View.GONE);
                    rela3.setVisibility(View.VISIBLE);
                    sendText.setFocusable(true);
                    sendText.setFocusableInTouchMode(true);
                    sendText.requestFocus();
                    SoftInputUtils.showSoftInput(VideoDetailActivity.this);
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
        //发表评论
        sendBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ToutiaoApplication.user == null) {
                } else if (ToutiaoApplication.userId == null) {
                }

                // The comment is inserted at the top of the list before the request runs, so it
                // shows at once; a successful reply reloads page 0, which replaces it with the
                // server's list.
                FeedCommentBean.CommentsBean commentBean = new FeedCommentBean.CommentsBean();
                commentBean.setContent(sendText.getText().toString().trim());
                commentBean.setCreateTime(System.currentTimeMillis());
                commentBean.setUser(ToutiaoApplication.user);
                mDataSource.add(0, commentBean);

                commentAdapter.notifyDataSetChanged();

                rela2.setVisibility(View.VISIBLE);
                rela3.setVisibility(View.GONE);

                SoftInputUtils.hideSoftInput(VideoDetailActivity.this);
                // Reads the box again while it still holds the text; the box is cleared only in
                // onSuccess, whatever the status code.
                new TouTiaoTopicApi().AddComment(videoSetId, sendText.getText().toString().trim(),
                        2, 0L, 0, -1L, VideoDetailActivity.this,
                        new ApiListener() {
                            @Override
                            public void onSuccess(Object o, String info) {

                                ResultModel resultModel = (ResultModel) o;
                                // Code 0 scrolls down to the comments and reloads them, 200010
                                // opens the login popup, and any other code shows a failure toast.
                                if (resultModel.getStatus().getCode() == 0) {
                                    int height = ll1.getHeight() + recommentgv.getHeight() + 50;
                                    sv.smoothScrollTo(0, height);
                                    page = 0;
                                    CommentList(videoSetId, page);
                                } else if (resultModel.getStatus().getCode() == 200010) {
                                    //请登录
                                    new ThirdLoginPOP(sendBt, VideoDetailActivity.this).ShowAtlocation();
                                } else {
                                    CustomeToast.showToastNoRepeat(VideoDetailActivity.this, "发表评论失败");
                                }
                                sendText.setText(null);
                            }

                            @Override
                            public void onFailed(int result, String info) {
                                // On a network failure the text stays in the box for another try.
                                CustomeToast.showToastNoRepeat(VideoDetailActivity.this, "发表评论失败,请检查网络");
                            }
                        });
            }
        });

        collection_ib_frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A selected button means the set is collected, so the tap uncollects (type 2);
                // otherwise it collects (type 1).
                if (collection_ib.isSelected()) {
                    CollectORunCollect(2);
                } else {
                    CollectORunCollect(1);
                }
            }
        });

        sendText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // beforeTextChanged still sees the old text; the onTextChanged check that follows
                // reads the new text and decides the final button state.
                if (TextUtils.isEmpty(sendText.getText().toString().trim())) {
                    sendBt.setSelected(false);
                    sendBt.setEnabled(false);
                } else {
                    sendBt.setSelected(true);
                    sendBt.setEnabled(true);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(sendText.getText().toString().trim())) {
                    sendBt.setSelected(false);
                    sendBt.setEnabled(false);
                } else {
                    sendBt.setSelected(true);
                    sendBt.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Runs WXLogin with ToutiaoApplication.WX_code only when code is 88; any other value is
     * ignored.
     */
    public void wx_login(Integer code) {
        if (code == 88) {
            WXLogin.WXLogin(ToutiaoApplication.WX_code, VideoDetailActivity.this);
        }
    }

    @Override
    protected void initHttpListener() {
        page = 0;
        CommentList(videoSetId, page);
        GetVideoDetail(videoSetId,false);
        //获取视频推荐列表
        new TouTiaoTopicApi().SearchREC(titleString, videoSetId, 2, 10, this, new ApiListener() {
            @Override
            public void onSuccess(Object o, String info) {
                ResultModel resultModel = (ResultModel) o;
                if (resultModel.getStatus().getCode() == 0) {
                    recommend.setVisibility(View.GONE);
                    // A null info leaves the heading hidden. An empty or missing results list
                    // hides both the heading and the row, and any results are appended to
                    // recommendModels.
                    if (info != null) {
                        recommend.setVisibility(View.VISIBLE);
                        SearchVideoModel videoList = MyGson.gson.fromJson(info, SearchVideoModel.class);
                        recommentgv.setVisibility(View.VISIBLE);
                        if (videoList.getResults() == null || videoList.getResults().size() == 0){
                            recommend.setVisibility(View.GONE);
                            recommentgv.setVisibility(View.GONE);
                        }
                        if (videoList.getResults() != null) {
                            recommendModels.addAll(videoList.getResults());
                            recommendHorizontalAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    CustomeToast.showToastNoRepeat(mContext, resultModel.getStatus().getMsg());
                }
            }

            @Override
            public void onFailed(int result, String info) {

            }
        });
    }

    /**
     * Requests the set's detail and applies it: title, cover, size, view count, like state and
     * collect state. With isCatalog true it skips initVideo, so a lesson chosen in the catalog
     * keeps playing.
     */
    private void GetVideoDetail( int setId, boolean isCatalog) {
        new TouTiaoTopicApi().VideoDetail(setId, VideoDetailActivity.this,
                new ApiListener() {
                    @Override
                    public void onSuccess(Object object, String info) {
                        MobclickAgent.onEvent(mContext, "VideoPage_PV");
                        ResultModel resultModel = (ResultModel) object;
                        if (resultModel.getStatus().getCode() == 0) {
                            if (info != null) {
                                VideoDetailModel videoDetail = MyGson.gson.fromJson(info, VideoDetailModel.class);
                                videoSetBean = videoDetail.getVideoSet();
                                if (videoDetail != null && videoDetail.getVideoSet() != null &&
                                        videoDetail.getVideoSet().getVideos() != null) {
                                    coverUrl = videoSetBean.getCoverUrl();
                                    size = videoSetBean.getSize();
                                    videos = videoSetBean.getVideos();
                                    titleString = videoDetail.getVideoSet().getTitle();
                                    contenttv.setText(titleString);

                                    //由于采用webview加载实现视频功能。仅在第一次进入页面的时候进行加载。后面播放某一个课程时，不进行加载视频部分。
                                    if (!isCatalog)
                                        initVideo(videoDetail.getVideoSet());
                                    Boolean isDing = videoDetail.isIsDing();

                                    ibgood.SetTextSize(12f);
                                    // Ties the like control to this set's id and like count.
                                    ibgood.SetFeedId(videoDetail.getVideoSet().getId(), videoDetail
                                            .getVideoSet().getZan(), 2);
                                    if (isDing) {
                                        ibgood.SetSelecte(true);
                                    }

                                    ibgood.setOnPraisCheckedListener(new PraiseView
                                            .OnPraisCheckedListener() {
                                        @Override
                                        public void onPraisChecked() {
                                        }

                                        @Override
                                        public void onParisNoChecked() {
                                        }
                                    });

                                    txcomments.setText(String.valueOf(videoDetail
                                            .getVideoSet().getViewCount()));
                                    viewCount = videoDetail
                                            .getVideoSet().getViewCount();


                                    // A signed-in user gets collect state from the server; a
                                    // guest's comes from the cached JSON list under
                                    // "collectionVideoJson".
                                    if (ToutiaoApplication.user != null) {
                                        collection_ib.setSelected(videoDetail.isIsCollect());
                                    }
                                    else {
                                        MyLog.i(TAG, "getMoreData:user is null");
                                        collection_ib.setSelected(false);

                                        String collectionVideoJson = AppCacheHolder.getAppCacheHolder(mContext).getValueForKey(
                                                "collectionVideoJson");
                                        if (StringUtils.isBlank(collectionVideoJson)) {
                                            MyLog.i(TAG, "getMoreData:collectionVideoJson is null");
                                            videoDataModel = new VideoCollectModel();
                                            collections = new ArrayList<>();
                                            videoDataModel.setVideos(collections);
                                        } else {
                                            MyLog.i(TAG, "getMoreData:collectionVideoJson:" + collectionVideoJson);
                                            videoDataModel = MyGson.gson.fromJson
                                                    (collectionVideoJson, VideoCollectModel.class);

                                            if (videoDataModel.getVideos() == null) {
                                                collections = new ArrayList<>();
                                                videoDataModel.setVideos(collections);
                                            } else {
                                                collections = videoDataModel.getVideos();
                                                // Scans every saved set; on a match the button is
                                                // selected and collectionIndex records where the set
                                                // sits, with the last match winning if the id
                                                // appears twice.
                                                for (int i = 0; i < collections.size(); i++) {
                                                    if (collections.get(i).getId() == videoSetId) {
                                                        collection_ib.setSelected(true);
                                                        collectionIndex = i;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                comm_ll.setVisibility(View.VISIBLE);
                            }


                        } else {
                            CustomeToast.showToastNoRepeat(mContext, resultModel.getStatus().getMsg());
                            // Code 1100002 closes the screen after the message is shown.
                            if (resultModel.getStatus().getCode() == 1100002) {
                                finish();
                            }
                        }
                    }


                    @Override
                    public void onFailed(int result, String info) {
                        // Only result -1 shows info as a toast; other failures are silent.
                        if (result == -1) {
                            CustomeToast.showToastNoRepeat(mContext, info);
                        }
                    }
                });
    }
    /**
     * Fetches one page of up to 20 comments for the set. The page parameter shadows the field, so
     * the reply is judged by the page that was asked for, even if the field has changed since.
     */
    private void CommentList( int videoId, final int page) {
        new TouTiaoTopicApi().GetCommentList(videoId, 2, page, 20, VideoDetailActivity.this, new ApiListener() {

            @Override
            public void onSuccess(Object object, String info) {

                image.setVisibility(View.GONE);
                ResultModel resultModel = (ResultModel) object;
                if (resultModel.getStatus().getCode() == 0) {
                    if (info == null) {
                        comment_numbers.setVisibility(View.GONE);
                    }
                    if (info != null) {
                        FeedCommentBean fl = gson.fromJson(info, FeedCommentBean.class);
                        comment_numbers.setVisibility(View.VISIBLE);
                        // The count badge shows only for a non-zero count, but its text is set
                        // either way.
                        if (fl.getCount() == 0){
                         comment_numbers.setVisibility(View.GONE);
                        }
                        comment_numbers.setText(String.valueOf(fl.getCount()));
                        hasMore = fl.getHasMore();
                        // A hasMore of 0 turns off pull up; otherwise the footer appears and
                        // another pull requests the next page.
                        if (hasMore == 0) {
                            footer_text.setVisibility(View.GONE);
                            pullToRefreshLayout.setPullUpEnable(false);
                        } else {
                            footer_text.setVisibility(View.VISIBLE);
                            footerView.setVisibility(View.VISIBLE);
                            pullToRefreshLayout.setPullUpEnable(true);
                        }

                        // Ends any pull-up in progress once a reply is parsed.
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);

                        // Page 0 replaces the list and later pages append to it; for example, page
                        // 0 with 20 rows then page 1 with 5 leaves 25 rows.
                        if (page == 0) {
                            mDataSource.clear();
                        }

                        mDataSource.addAll(fl.getComments());

                        comm_ll.setVisibility(View.GONE);
                        commentAdapter.notifyDataSetChanged();
                    } else {
                        comm_ll.setVisibility(View.VISIBLE);
                    }
                } else {
                    CustomeToast.showToastNoRepeat(mContext, resultModel.getStatus().getMsg());
                }
            }

            @Override
            public void onFailed(int result, String info) {
                // Only result -1 shows the message and the failure image; the next successful
                // reply hides the image again.
                if (result == -1) {
                    CustomeToast.showToastNoRepeat(mContext, info);
                    image.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Type 1 collects and type 2 uncollects. Guests change a local list saved as JSON under
     * "collectionVideoJson". Signed-in users send the change, and the button flips only when the
     * server answers with code 0.
     */
    private void CollectORunCollect( final int type) {
        if (ToutiaoApplication.user == null) {
            MyLog.i(TAG, "CollectORunCollect:user is null");
            // Entry saved for a guest, built from fields the detail reply filled; before that
            // reply they hold their defaults.
            VideoFragmentModel.VideoSetBean videoSet = new
                    VideoFragmentModel.VideoSetBean(videoSetId, titleString,
                    size, coverUrl, viewCount);

            if (type == 1) {//收藏
                if (videoDataModel == null || videoDataModel.getVideos() == null) {
                    videoDataModel = new VideoCollectModel();
                    collections = new ArrayList<>();
                    videoDataModel.setVideos(collections);
                }
                videoDataModel.getVideos().add(videoSet);
                // The new entry is last; for example, with two sets already saved it lands at
                // index 2, which a later uncollect removes.
                collectionIndex = videoDataModel.getVideos().size() - 1;
                CustomeToast.showToastORshowIMG(mContext, "收藏成功", true);
                collection_ib.setSelected(true);
            } else {
                collections = videoDataModel.getVideos();
                // A value of -1 means this set is not in the local list, so nothing is removed,
                // but the button is still cleared.
                if (collectionIndex != -1) {
                    collections
                            .remove(collectionIndex);
                    videoDataModel.setVideos(collections);
                }

                CustomeToast.showToastORshowIMG(mContext, "取消收藏", true);
                collection_ib.setSelected(false);
            }
            // Writes the whole list back after each change; the read that follows only feeds the
            // log.
            AppCacheHolder.getAppCacheHolder(mContext).saveKeyValue(
                    "collectionVideoJson", MyGson.gson.toJson(videoDataModel));
            String collectionVideoJson = AppCacheHolder.getAppCacheHolder(mContext)
                    .getValueForKey
                            ("collectionVideoJson");
            MyLog.i(TAG, "CollectORunCollect:collectionVideoJson" + collectionVideoJson);
        } else {
            new TouTiaoTopicApi().Collect(videoSetId, 2, type, VideoDetailActivity.this,
                    new ApiListener() {
                        @Override
                        public void onSuccess(Object o, String info) {
                            ResultModel resultModel = (ResultModel) o;
                            if (resultModel.getStatus().getCode() == 0) {
                                if (type == 1) {
                                    CustomeToast.showToastORshowIMG(VideoDetailActivity.this, "收藏成功", true);
                                    collection_ib.setSelected(true);
                                }


                                if (type == 2) {
                                    CustomeToast.showToastORshowIMG(VideoDetailActivity.this, "取消收藏", true);
                                    collection_ib.setSelected(false);
                                }
                            }
                        }

                        @Override
                        public void onFailed(int result, String info) {
                        }
                    });
        }
    }

    @Override
    protected void onClickRightLayout() {

    }

    /**
     * Same scroll view as sv; both come from act_solution_4_sv.
     */
    private ScrollView actsolution4sv;
    /**
     * Load-more footer created in initialize; footer_text shows only while hasMore is non-zero.
     */
    private View footerView;
    private TextView footer_text;

    //webview
    public boolean inCustomView() {
        // True from the moment onShowCustomView stores the player view until onHideCustomView
        // clears it.
        return (xCustomView != null);
    }

    public void hideCustomView() {
        // Goes through the chrome client, so the same teardown runs as when the page leaves full
        // screen by itself.
        xwebchromeclient.onHideCustomView();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void onResume() {
        super.onResume();
        // Resumes the page and the WebView timers paused in onPause.
        webView_video.onResume();
        webView_video.resumeTimers();
        // 非横屏时恢复竖屏
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void onPause() {
        super.onPause();
        // 分享时不暂停网页视频
        if (shareFlag == 0) {
            webView_video.onPause();
            // pauseTimers acts on all WebViews in the process, and onResume resumes them.
            webView_video.pauseTimers();
        } else if (shareFlag == 1) {
            // Only the first pause after a share tap is skipped; the flag resets so later pauses
            // stop the video again.
            shareFlag = 0;
        }
    }

    /**
     * Set to 1 after a share tap until the next onPause, and 0 otherwise.
     */
    private int shareFlag = 0;

    @Subscribe
    public void refreshComment(Integer code) {
        // Any posted Integer reloads comments from page 0; code 100 only adds a log line.
        if (code == 100) {
            LogUtils.d("刷新评论");
        }
        page = 0;
        CommentList(videoSetId, page);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //取消订阅
        ToutiaoApplication.bus.unregister(this);
        // Clears the full-screen container, blanks and stops the page, detaches both clients and
        // destroys the WebView. The field is then nulled, so nothing may use it afterwards.
        video_fullView.removeAllViews();
        webView_video.loadUrl("about:blank");
        webView_video.stopLoading();
        webView_video.setWebChromeClient(null);
        webView_video.setWebViewClient(null);
        webView_video.destroy();
        webView_video = null;
    }

    @Override
    public void onBackPressed() {
        // Back first leaves full screen; only outside full screen does it close the screen, after
        // blanking the page to stop playback.
        if (inCustomView()) {
            LogUtils.d("返回键推出全屏");
            hideCustomView();
        } else {
            super.onBackPressed();

            LogUtils.d("返回键推出Activity");
            webView_video.loadUrl("about:blank");
            finish();
        }
    }

    /**
     * Handles the page's full-screen requests by moving the player's view into video_fullView and
     * hiding the normal layout.
     */
    public class myWebChromeClient extends WebChromeClient {
        //播放网络视频时全屏会被调用的方法
        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            webView_video.setVisibility(View.INVISIBLE);
            framelayout_bottom.setVisibility(View.GONE);
            sv.setVisibility(View.GONE);
            back_layout.setVisibility(View.GONE);
            // If a view is already shown, the new one is refused through its callback, and the
            // layout stays hidden as set above.
            if (xCustomView != null) {// 已处于全屏播放状态
                callback.onCustomViewHidden();
            } else {
                // back_all is added after the player view, so it sits on top.
                video_fullView.addView(view);
                video_fullView.addView(back_all);
                xCustomView = view;
                xCustomViewCallback = callback;
                video_fullView.setVisibility(View.VISIBLE);
            }
        }

        //视频播放退出全屏会被调用的
        @Override
        public void onHideCustomView() {
            // Returns early when not in full screen, so a repeat call does nothing.
            if (xCustomView == null)// 不是全屏播放状态
                return;
            // Hide the custom view.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            xCustomView.setVisibility(View.GONE);
            // Remove the custom view from its container.
            video_fullView.removeView(xCustomView);
            video_fullView.removeView(back_all);
            xCustomView = null;
            video_fullView.setVisibility(View.GONE);
            // Tells the page that full screen has ended; xCustomView is already cleared at this
            // point, so inCustomView is false.
            xCustomViewCallback.onCustomViewHidden();
            // Show the content view.
            webView_video.setVisibility(View.VISIBLE);
            framelayout_bottom.setVisibility(View.VISIBLE);
            sv.setVisibility(View.VISIBLE);
            back_layout.setVisibility(View.VISIBLE);

        }

        //视频加载时进程loading
        @Override
        public View getVideoLoadingProgressView() {
            // Returning null lets the WebView use its default loading view.
            return null;
        }
    }


    /**
     * Keeps navigation to the player's host inside the WebView and sends other hosts to an outside
     * viewer.
     */
    public class myWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only the player page's own host stays in this WebView with its Android bridge; a
            // link elsewhere opens outside the app.
            if (!Uri.parse(videoURL).getHost().equals(Uri.parse(url).getHost())) {
                // A URL whose host differs from the player's opens through ACTION_VIEW; a URL with
                // no host also differs, so it goes out the same way.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }
            view.loadUrl(url);
            return false;
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }
    }
}
