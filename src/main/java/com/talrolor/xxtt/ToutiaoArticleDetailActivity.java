/*
 * Shows one article: its page is loaded into a WebView inside a scroll view, its comments are
 * listed with paged loading, and recommendations are found by searching its title. It also handles
 * liking, collecting, commenting and sharing to WeChat. initView binds the views, and initialize
 * and initClickListener then use them, so it has to run first. Fields such as article_id,
 * titleString, coverUrl and articleDetailMoreData are filled first from the intent and then
 * overwritten by getMoreData's server reply; the share and comment actions read whatever values
 * are current when tapped. Guest collections are stored as JSON in a local cache, while a
 * logged-in user's collections go to the server.
 */
package com.talrolor.xxtt;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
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
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.apkfuns.logutils.LogUtils;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.squareup.otto.Subscribe;
import com.umeng.analytics.MobclickAgent;
import com.talrolor.api.ApiListener;
import com.talrolor.api.TouTiaoApi;
import com.talrolor.api.TouTiaoTopicApi;
import com.talrolor.api.common.Constants;
import com.talrolor.model.FeedCommentBean;
import com.talrolor.model.SearchVideoModel;
import com.talrolor.model.home.NewArticleModel;
import com.talrolor.model.reuslt.ResultADMoreModel;
import com.talrolor.model.reuslt.ResultModel;
import com.talrolor.model.reuslt.data.ArticleDetailMoreData;
import com.talrolor.model.reuslt.data.MyCollectionArtDataModel;
import com.talrolor.utils.AppCacheHolder;
import com.talrolor.utils.CustomeToast;
import com.talrolor.utils.MyGson;
import com.talrolor.utils.MyLog;
import com.talrolor.utils.ShareSDKUtils;
import com.talrolor.utils.SoftInputUtils;
import com.talrolor.utils.StringUtils;
import com.talrolor.utils.ThirdLoginPOP;
import com.talrolor.xxtt.adapter.ArticleCommentAdapter;
import com.talrolor.xxtt.base.BaseActivity;
import com.talrolor.xxtt.view.IMMListenerRelativeLayout;
import com.talrolor.xxtt.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文章详情页
 */
public class ToutiaoArticleDetailActivity extends BaseActivity {
    /**
     * Comes from the "article_id" extra, unless a serialized article is passed, whose id wins. It
     * is used in the page URL, every API call and the share link.
     */
    private int article_id = 0;
    private String titleString = "";
    private boolean isFirst = false;
    /**
     * Starts as the passed article's first picture and is later replaced by the share picture from
     * getMoreData. A blank value makes the WeChat shares use the bundled icon, and the share frame
     * substitute a fixed default image.
     */
    private String coverUrl = "";
    private String source = "";
    @Bind(R.id.text_ed)
    TextView addText;//评论
    @Bind(R.id.rela_1)
    RelativeLayout addCommentBar;//添加评论
    @Bind(R.id.send_text)
    EditText sendText;   //输入框
    @Bind(R.id.send_bt)
    Button sendBt; //发送按钮
    @Bind(R.id.rela_3)
    RelativeLayout sendCommentBar;//发送评论框
    @Bind(R.id.art_recolayout)
    LinearLayout art_recolayout;//推荐

    @Bind(R.id.comments_ib)
    ImageButton comments_ib;//评论的图标
    @Bind(R.id.like_img)
    ImageView like_img;  //赞图
    @Bind(R.id.like_text)
    TextView like_text; //赞的数量
    @Bind(R.id.like_layout)
    RelativeLayout like_layout;
    @Bind(R.id.comment_numbers)
    TextView comment_numbers; //评论的数量
    //收藏
    @Bind(R.id.collection_ib)
    ImageButton collection_ib;
    //分享
    @Bind(R.id.share_ib_frame)
    FrameLayout share_ib_frame; //分享按钮

    //微信 微信圈
    @Bind(R.id.wechat)
    RelativeLayout wechat;
    @Bind(R.id.wechatmoments)
    RelativeLayout wechatmoments;
    //评论列表的容器
    @Bind(R.id.reviews)
    LinearLayout reviews;

    @Bind(R.id.root_relalayout)
    IMMListenerRelativeLayout root_relalayout; //根布局
    @Bind(R.id.progressbar)
    ProgressBar progressbar;
    private WebView detail_web; //内容
    private ArticleCommentAdapter commentAdapter;
    private ScrollView scrollView;
    private ProgressDialog mProgressDialog;
    private ListViewForScrollView commentListview;
    private LinearLayout comm_ll;
    private PullToRefreshLayout pullToRefreshLayout;
    private View footerView;
    private TextView footer_text;
    /**
     * Taken from the comment list reply. A value of 0 turns pull-up loading off, and anything else
     * turns it on and shows the footer.
     */
    private int hasMore;
    /**
     * Zero-based comment page. It is reset to 0 after posting a comment, after returning from the
     * comment screen and on a bus event, and incremented by each pull-up.
     */
    private int page;
    private String imagePath;
    /**
     * For guests, artDataModel and collections hold the collection list read from the cache in
     * getMoreData, which collectOrUncollect then edits and writes back.
     */
    private MyCollectionArtDataModel artDataModel;
    private LinkedList<NewArticleModel> collections;
    private String summary;
    private NewArticleModel articleModel;
    /**
     * This list is shared with commentAdapter: page 0 replies replace its contents, later pages
     * append to it, and a posted comment is inserted at index 0.
     */
    private List<FeedCommentBean.CommentsBean> mDataSource = new ArrayList<>();
    private int praiseNum = 0;
    private boolean isDing = false;
    /**
     * Position of this article in the guest collection list, or -1 when it was not found.
     * Uncollecting removes the entry at this index. For example, collecting into a list of 2 sets
     * it to 2.
     */
    private int collectionIndex = -1;
    private ArticleDetailMoreData articleDetailMoreData;
    private String url = "";
    /**
     * Makes the comments button alternate between scrolling down to the comments and back to the
     * top.
     */
    private boolean isJumpComments = false;

    @Override
    protected void onCreate(Bundle savedInstanceState, String tag) {

        // Android requires window features to be requested before content is set; calling it after
        // setContentView throws.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        setContentView(R.layout.toutiao_activity_articledet, true, false, false);
    }

    @Override
    protected void initView() {
        // Registers for Otto events, which arrive in refreshComment. onDestroy undoes this
        // registration.
        ToutiaoApplication.bus.register(this);
        ButterKnife.bind(this);
        detail_web = (WebView) this.findViewById(R.id.detail_web_view);
        scrollView = (ScrollView) this.findViewById(R.id.scrollView);
        commentListview = (ListViewForScrollView) this.findViewById(R.id.comment_lv);
        comm_ll = (LinearLayout) findViewById(R.id.comm_ll);
        // The scroll view stays hidden until onPageFinished shows it, so the page is not seen half
        // loaded.
        scrollView.setVisibility(View.GONE);
    }


    @Override
    protected void initialize() {
        setTitleText("");
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        footerView = LayoutInflater.from(this)
                .inflate(R.layout.toutiao_home_searchlistviewfooter, null);
        footerView.setBackgroundColor(getResources().getColor(R.color.bg_f8));
        footerView.setVisibility(View.GONE);
        footer_text = (TextView) footerView.findViewById(R.id.footer_text);
        footer_text.setVisibility(View.GONE);
        // The custom footer stays hidden and both pull directions stay off until a comment reply
        // reports more pages.
        pullToRefreshLayout.setCustomLoadmoreView(footerView);
        pullToRefreshLayout.setPullDownEnable(false);
        pullToRefreshLayout.setPullUpEnable(false);
        pullToRefreshLayout.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Pre-increment, so the first pull-up after the initial page 0 requests page 1.
                getCommentList(++page);
            }
        });

        article_id = getIntent().getExtras().getInt("article_id");
        articleModel = (NewArticleModel) getIntent().getSerializableExtra("article");
        LogUtils.d(articleModel);
        // A passed article overrides the extra's id and supplies the title and cover. Either may
        // be null, so both are normalized to "" just below, before they are used in shares and
        // searches.
        if (articleModel != null) {
            article_id = (int) articleModel.getId();
            titleString = articleModel.getTitle();
            if (articleModel.getPictures() != null && articleModel.getPictures().size() > 0) {
                coverUrl = articleModel.getPictures().get(0);
            }
        }
        if (coverUrl == null) {
            coverUrl = "";
        }
        if (titleString == null) {
            titleString = "";
        }
        //文章URL地址
        url = "http://www.article-host.example/article/get?articleId="
                + article_id;
        MyLog.e(TAG, "url:" + url);
        // Color 0 is fully transparent, so the layout behind shows through the page background.
        detail_web.setBackgroundColor(0);
        detail_web.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                super.shouldOverrideUrlLoading(view, url);
                return true;
            }
        });

        detail_web.getSettings().setJavaScriptEnabled(true);

        detail_web.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Network images are blocked while the page loads and unblocked in onPageFinished, so text
        // appears first.
        detail_web.getSettings().setBlockNetworkImage(true);

        detail_web.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        detail_web.getSettings().setLoadWithOverviewMode(true);

        detail_web.loadUrl(url);
        // Exposes a TtADWebAppInterface object to the page's scripts under the name "Android";
        // JavaScript was enabled above.
        detail_web.addJavascriptInterface(new TtADWebAppInterface(this), "Android");

        detail_web.setWebViewClient(new WebViewClient() {

            // Only the article page's own host stays in this WebView with its Android bridge; a
            // link elsewhere opens outside the app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (Uri.parse(ToutiaoArticleDetailActivity.this.url).getHost().equals(Uri.parse(url).getHost())) {
                    return false;
                }
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                LogUtils.e(error);
                super.onReceivedError(view, request, error);
            }

            //页面加载完成后调用
            @Override
            public void onPageFinished(WebView view, String url) {
                // Each finished page load counts a page view. It then reveals the scroll view,
                // resets both scroll positions to the top, lets images load and hides the progress
                // bar.
                MobclickAgent.onEvent(mContext, "ContentPage_PV");

                scrollView.setVisibility(View.VISIBLE);
                scrollView.scrollTo(0, 0);
                detail_web.getSettings().setBlockNetworkImage(false);
                detail_web.scrollTo(0, 0);
                progressbar.setVisibility(View.GONE);
            }
        });
        //评论列表
        commentAdapter = new ArticleCommentAdapter(mContext, mDataSource,
                new ArticleCommentAdapter.comment_linearlayoutListener() {
                    @Override
                    public void onCommentClick(View view, FeedCommentBean.CommentsBean commentsBean) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("articleModel", articleModel);
                        bundle.putSerializable("feedComment", commentsBean);
                        bundle.putSerializable("articleDetailMoreData", articleDetailMoreData);
                        bundle.putBoolean("isShowInputSoft", true);//是否显示输入法
                        Intent intent = new Intent(ToutiaoArticleDetailActivity.this, ArticleCommentActivity.class);
                        intent.putExtras(bundle);
                        if (articleDetailMoreData != null) {
                            startActivityForResult(intent, 1);
                        }
                    }
                });
        commentListview.setAdapter(commentAdapter);

        // Starts the comment list, the recommendations and the detail lookup at once, so their
        // replies can arrive in any order.
        getData(article_id);
        root_relalayout.setListener(new IMMListenerRelativeLayout.InputWindowListener() {
            @Override
            public void show() {

            }

            @Override
            public void hidden() {//输入法隐藏后的回调
                // When the keyboard hides, the collapsed comment bar returns and the input bar is
                // hidden.
                addCommentBar.setVisibility(View.VISIBLE);
                sendCommentBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void initClickListener() {
        wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before sharing, topicId and feedId in ToutiaoApplication are reset to 0. The
                // share is a web page with the title, a fixed abstract text, the cover URL or the
                // bundled icon when the cover is blank, and the link ARTICLE_SHARE plus the id.
                MobclickAgent.onEvent(mContext, "ContentPage_Share");
                ToutiaoApplication.topicId = 0;
                ToutiaoApplication.feedId = 0;
                ShareSDK.initSDK(ToutiaoArticleDetailActivity.this);
                Wechat.ShareParams params = new Wechat.ShareParams();
                params.setTitle(titleString);
                params.setText(getString(R.string.artile_abstract));
                if (StringUtils.isBlank(coverUrl)) {
                    params.setImageData(BitmapFactory.decodeResource(ToutiaoArticleDetailActivity.this.getResources(), R.drawable.icon_512x512));
                } else {//分享封面图  url
                    params.setImageUrl(coverUrl);
                }
                params.setUrl(Constants.ARTICLE_SHARE + article_id);
                params.setShareType(Platform.SHARE_WEBPAGE);
                Platform weixin = ShareSDK.getPlatform(ToutiaoArticleDetailActivity.this, Wechat.NAME);

                // The installed-client check only logs; share is called either way, and the result
                // callbacks below are empty.
                if (weixin.isClientValid()) {
                    System.out.println("安装了微信");
                } else {
                    System.out.println("没有安装了微信");
                }
                weixin.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {

                    }
                });
                // 执行图文分享
                weixin.share(params);
            }
        });

        wechatmoments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the WeChat share above, but sent to Moments through the
                // WechatMoments platform.
                MobclickAgent.onEvent(mContext, "ContentPage_Share");
                ToutiaoApplication.topicId = 0;
                ToutiaoApplication.feedId = 0;
                ShareSDK.initSDK(ToutiaoArticleDetailActivity.this);
                WechatMoments.ShareParams params = new WechatMoments.ShareParams();
                params.setTitle(titleString);
                params.setText(getString(R.string.artile_abstract));
                if (StringUtils.isBlank(coverUrl)) {
                    params.setImageData(BitmapFactory.decodeResource(ToutiaoArticleDetailActivity.this.getResources(), R.drawable.icon_512x512));
                } else {//分享封面图  url
                    params.setImageUrl(coverUrl);
                }

                params.setUrl(Constants.ARTICLE_SHARE + article_id);
                params.setShareType(Platform.SHARE_WEBPAGE);
                Platform weixin = ShareSDK.getPlatform(ToutiaoArticleDetailActivity.this, WechatMoments.NAME);

                if (weixin.isClientValid()) {
                    System.out.println("安装了微信");
                } else {
                    System.out.println("没有安装了微信");
                }
                weixin.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {

                    }
                });
                // 执行图文分享
                weixin.share(params);
            }
        });
        //底部评论框
        comm_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps to the input bar, focuses the field and opens the keyboard. The send
                // button's state is then set from the field's trimmed text, because a draft may
                // remain from before.
                addCommentBar.setVisibility(View.GONE);
                sendCommentBar.setVisibility(View.VISIBLE);
                sendText.setFocusable(true);
                sendText.setFocusableInTouchMode(true);
                sendText.requestFocus();
                SoftInputUtils.showSoftInput(ToutiaoArticleDetailActivity.this);
                if (TextUtils.isEmpty(sendText.getText().toString().trim())) {
                    sendBt.setSelected(false);
                    sendBt.setEnabled(false);
                } else {
                    sendBt.setSelected(true);
                    sendBt.setEnabled(true);
                }

            }
        });
        //点击收藏
        collection_ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String,String> map=new HashMap<String,String>();
                // A selected icon means the article is collected: type 2 uncollects and type 1
                // collects.
                if(collection_ib.isSelected()){
                    collectOrUncollect(2);
                    map.put("collectOrUncollect","取消收藏");
                }
                else{
                    collectOrUncollect(1);
                    map.put("collectOrUncollect","收藏");
                }
                MobclickAgent.onEvent(mContext,"ContentPage_Collect",map);
            }
        });


        //点击收藏
        collection_ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (collection_ib.isSelected()) {
                    collectOrUncollect(2);
                } else {
                    collectOrUncollect(1);
                }

            }
        });

        //点击添加评论
        addText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A guest gets the login popup instead of the input bar.
                if (ToutiaoApplication.user == null) {
                    new ThirdLoginPOP(addText, ToutiaoArticleDetailActivity.this).ShowAtlocation();
                } else {
                    addCommentBar.setVisibility(View.GONE);
                    sendCommentBar.setVisibility(View.VISIBLE);
                    sendText.setFocusable(true);
                    sendText.setFocusableInTouchMode(true);
                    sendText.requestFocus();
                    SoftInputUtils.showSoftInput(mContext);
                    // Only non-whitespace text enables sending; for example, "  " trims to empty
                    // and keeps the button disabled.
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
                // The bar collapses and the keyboard hides before the request, whatever its
                // outcome. The text is read again in onSuccess and cleared only there, so a failed
                // send leaves the draft in the field.
                addCommentBar.setVisibility(View.VISIBLE);
                sendCommentBar.setVisibility(View.GONE);
                SoftInputUtils.hideSoftInput(mContext);
                TouTiaoTopicApi tt = new TouTiaoTopicApi();
                tt.AddComment(article_id, sendText.getText().toString().trim(), 1, 0L, 0, -1L, mContext, new ApiListener() {
                    @Override
                    public void onSuccess(Object o, String info) {
                        ResultModel resultModel = (ResultModel) o;
                        if (resultModel.getStatus().getCode() == 0) {
                            // Requests page 0 and also inserts a local copy at the top right away.
                            // When the page 0 reply arrives it clears the list, so the server's
                            // data replaces that copy.
                            page = 0;
                            getCommentList(page);
                            FeedCommentBean.CommentsBean commentsBean = new FeedCommentBean.CommentsBean();
                            commentsBean.setUser(ToutiaoApplication.user);
                            commentsBean.setCreateTime(System.currentTimeMillis());
                            commentsBean.setContent(sendText.getText().toString().trim());
                            mDataSource.add(0, commentsBean);
                            commentAdapter.notifyDataSetChanged();

                            // Scroll target is the web view height plus the comments container
                            // height, minus 100 px. For example, 3000 + 800 − 100 = 3700.
                            int height = detail_web.getHeight() + reviews.getHeight();
                            scrollView.smoothScrollTo(0, height - 100);
                            sendText.setText(null);
                        }
                        // Status 200010 shows the login popup anchored on the send button.
                        if(resultModel.getStatus().getCode()==200010){
                            new ThirdLoginPOP(sendBt, ToutiaoArticleDetailActivity.this).ShowAtlocation();
                        }
                    }

                    @Override
                    public void onFailed(int result, String info) {
                        CustomeToast.showToastNoRepeat(ToutiaoArticleDetailActivity.this, "添加评论失败,请检查网络");
                    }
                });

            }
        });

        sendText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // beforeTextChanged sees the text before the edit and onTextChanged sees it after.
                // Both recompute the state, so the button always ends up matching the new text.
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

        commentListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row tap opens the same comment screen as the adapter's click, but with
                // isShowInputSoft false, so no keyboard.
                FeedCommentBean.CommentsBean item = (FeedCommentBean.CommentsBean) parent.getItemAtPosition(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("articleModel", articleModel);
                bundle.putSerializable("feedComment", item);
                bundle.putSerializable("articleDetailMoreData", articleDetailMoreData);
                bundle.putBoolean("isShowInputSoft", false);//是否显示输入法
                Intent intent = new Intent(ToutiaoArticleDetailActivity.this, ArticleCommentActivity.class);
                intent.putExtras(bundle);
                if (articleDetailMoreData != null) {
                    startActivityForResult(intent, 1);
                }
            }
        });
        share_ib_frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The default image written here stays in coverUrl, so later WeChat shares use it
                // too. The summary from getMoreData is preferred over the fixed abstract text.
                if (StringUtils.isBlank(coverUrl)) {
                    coverUrl = "http://img.share-images.example/default/cover.png";
                }
                String content;
                if (summary != null && !summary.equals("")) {
                    content = summary;
                } else {
                    content = getString(R.string.artile_abstract);
                }
                MobclickAgent.onEvent(mContext, "ContentPage_Share");


                ShareSDKUtils.ShareSrc(mContext, titleString, Constants.ARTICLE_SHARE + article_id, content,
                        coverUrl, Constants.ARTICLE_SHARE + article_id);

            }
        });

    }

    @Override
    protected void initHttpListener() {

    }

    //点击评论返回刷新数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches both launches of the comment screen. Comments reload from page 0
        // and the detail data is fetched again, whatever resultCode is.
        if (requestCode == 1) {
            page = 0;
            getCommentList(page);
            getMoreData();
        }
    }

    @Override
    protected void onClickRightLayout() {
        startIntent(ToutiaoDetailPopActivity.class);
    }

    //获取数据
    private void getData(int article_id) {
        // page is still 0 here, so the first request is for page 0.
        getCommentList(page);
        searchRecommend();
        getMoreData();
    }

    //获取评论列表
    private void getCommentList(int page) {
        TouTiaoTopicApi tt = new TouTiaoTopicApi();
        // Asks for up to 20 comments of the given page. This page parameter shadows the field, so
        // the checks below use the requested page.
        tt.GetCommentList(article_id, 1, page, 20, this, new ApiListener() {

            @Override
            public void onSuccess(Object object, String info) {
                ResultModel resultModel = (ResultModel) object;
                if (resultModel.getStatus().getCode() == 0) {
                    LogUtils.d(info);
                    // A null info hides the count, and then the else branch below shows comm_ll.
                    if (info == null) {
                        comment_numbers.setVisibility(View.GONE);
                    }
                    if (info != null) {
                        FeedCommentBean fl = gson.fromJson(info, FeedCommentBean.class);
                        if (fl != null) {
                            comment_numbers.setVisibility(View.VISIBLE);
                            // A total of 0 hides the number, though the text is still set to "0".
                            if (fl.getCount() == 0) {
                                comment_numbers.setVisibility(View.GONE);
                            }
                            comment_numbers.setText(String.valueOf(fl.getCount()));//评论总数量
                            hasMore = fl.getHasMore();
                            if (hasMore == 0) {//不再加载
                                pullToRefreshLayout.setPullUpEnable(false);
                            } else {
                                footerView.setVisibility(View.VISIBLE);
                                pullToRefreshLayout.setPullUpEnable(true);
                            }
                            // Ends the load-more state after every successful parse, including the
                            // first page.
                            pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);

                            // Page 0 replaces the list and later pages append to it. For example,
                            // the pull-up to page 1 adds up to 20 more comments.
                            if (page == 0) {
                                mDataSource.clear();
                            }
                            mDataSource.addAll(fl.getComments());
                            // comm_ll is hidden once a reply parses, even when it holds no
                            // comments.
                            comm_ll.setVisibility(View.GONE);
                            commentAdapter.notifyDataSetChanged();
                        }
                    } else {
                        comm_ll.setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast.makeText(mContext, resultModel.getStatus().getMsg(), Toast.LENGTH_LONG).show();
                }

            }


            @Override
            public void onFailed(int result,String info) {
                // Only a failure result of -1 shows its info as a toast; other failures stay
                // silent.
                if(result==-1){
                    Toast.makeText(mContext, info, Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    //搜索文章推荐
    private void searchRecommend() {
        TouTiaoTopicApi tt = new TouTiaoTopicApi();
        tt.SearchREC(titleString, article_id, 1, 3, mContext, new ApiListener() {

            @Override
            public void onSuccess(Object o, String info) {
                ResultModel resultModel = (ResultModel) o;
                if (resultModel.getStatus().getCode() == 0) {
                    if (info != null) {
                        LogUtils.i(info);
                        SearchVideoModel videoList = MyGson.gson.fromJson(info, SearchVideoModel.class);
                        List<SearchVideoModel.ResultsBean> results = videoList.getResults();
                        if (results != null && results.size() > 0) {
                            for (int i = 0; i < results.size(); i++) {
                                // Every result whose title differs from the title field is added
                                // as a row, in order. Only the row at the final index hides its
                                // divider, so if that result is skipped, the last shown row keeps
                                // its line.
                                if (!title.equals(results.get(i).getTitle())) {
                                    final RecommendView recommendView;
                                    if (i == results.size() - 1) {
                                        recommendView = new RecommendView(mContext, true);
                                    } else {
                                        recommendView = new RecommendView(mContext, false);
                                    }
                                    recommendView.setRecommendContent(results.get(i).getTitle());
                                    art_recolayout.addView(recommendView);
                                    // j holds a fixed copy of i, so each row opens its own result.
                                    // It starts a new instance of this activity carrying only
                                    // article_id.
                                    final int j = i;
                                    recommendView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(mContext, ToutiaoArticleDetailActivity.class);
                                            intent.putExtra("article_id", results.get(j).getId());
                                            mContext.startActivity(intent);
                                        }
                                    });
                                }
                            }
                        } else {
                            // An empty or missing result list hides the section. A null info
                            // leaves the section as it is.
                            art_recolayout.setVisibility(View.GONE);
                        }
                    }
                } else {
                    Toast.makeText(mContext, resultModel.getStatus().getMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int result,String info) {
            }
        });
    }

    //根据ID获取文章的收藏、赞等情况
    private void getMoreData() {

        //如果是游客则从本地缓存中查找
        if (ToutiaoApplication.user == null) {
            MyLog.i(TAG, "getMoreData:user is null");
            collection_ib.setSelected(false);
            String collectionArticleJson = AppCacheHolder.getAppCacheHolder(mContext).getValueForKey("collectionArticleJson");
            if (StringUtils.isBlank(collectionArticleJson)) {
                MyLog.i(TAG, "getMoreData:collectionArticleJson is null");
                artDataModel = new MyCollectionArtDataModel();
                collections = new LinkedList<NewArticleModel>();
                artDataModel.setCollections(collections);
            } else {
                MyLog.i(TAG, "getMoreData:collectionArticleJson:" + collectionArticleJson);
                artDataModel = MyGson.gson.fromJson(collectionArticleJson, MyCollectionArtDataModel.class);
                if (artDataModel.getCollections() == null) {
                    //表示没有收藏数据
                    collections = new LinkedList<NewArticleModel>();
                    artDataModel.setCollections(collections);
                } else {
                    collections = artDataModel.getCollections();
                    //如果是已经收藏了这篇文章，设置收藏图标已选中
                    for (int i = 0; i < collections.size(); i++) {
                        if (collections.get(i).getId() == article_id) {
                            collection_ib.setSelected(true);
                            collectionIndex = i;
                        }
                    }
                }
            }
        }
        // Runs for guests and users alike. For guests the collected flag in the reply is ignored,
        // and the cache result above stands.
        TouTiaoApi.getFeedDetailMore(article_id, new ApiListener<ResultADMoreModel>() {
            @Override
            public void onSuccess(ResultADMoreModel moreModel, String info) {
                // Replaces the like count, title, summary, image path and cover taken from the
                // intent, and keeps the whole reply for the comment screen.
                praiseNum = moreModel.getData().getZanCount();


                like_text.setText("" + praiseNum);

                titleString = moreModel.getData().getArticle().getTitle();
                summary = moreModel.getData().getArticle().getSummary();
                imagePath = moreModel.getData().getArticle().getModePictures();
                coverUrl = moreModel.getData().getArticle().getSharePic();
                articleDetailMoreData = moreModel.getData();
                if (ToutiaoApplication.user != null) {
                    if (moreModel.getData().isCollect()) {
                        collection_ib.setSelected(true);
                    } else {
                        collection_ib.setSelected(false);
                    }
                }
                isDing = moreModel.getData().isDing();
                // The liked image is set only when the reply says liked; it is never reset to
                // unliked here.
                if (isDing) {
                    like_img.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_liked));
                }
                titleString = moreModel.getData().getArticle().getTitle();
                MyLog.i(TAG, "titleStr:" + titleString);
            }

            @Override
            public void onFailed(int result, String info) {
                // The failure body is parsed as JSON. Status 800002 closes the screen, and the
                // message is shown as a toast in every case. A body that is not JSON only prints
                // the stack trace.
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(info);
                    if (jsonObject.getJSONObject("status").getInt("code") == 800002) {
                        finish();
                    }

                    CustomeToast.showToastNoRepeat(mContext, jsonObject.getJSONObject("status").getString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    //收藏和取消收藏，如果是游客则存在本地缓存中
    private void collectOrUncollect(final int type) {
        if (ToutiaoApplication.user == null) {
            MyLog.i(TAG, "collectOrUncollect:user is null");
            // source is only ever "" in this class, so guest entries carry an empty source.
            NewArticleModel newArticleModel = new NewArticleModel(article_id, imagePath, titleString, source);
            if (type == 1) {
                //判断是否为空需要初始化
                if (artDataModel == null) {
                    artDataModel = new MyCollectionArtDataModel();
                    collections = new LinkedList<NewArticleModel>();
                    artDataModel.setCollections(collections);
                }
                // Appends without checking for an existing entry, and records the new last
                // position. For example, with 2 existing entries the index becomes 2.
                artDataModel.getCollections().add(newArticleModel);
                collectionIndex = artDataModel.getCollections().size() - 1;
                CustomeToast.showToastORshowIMG(mContext, "收藏成功", true);
                collection_ib.setSelected(true);
            } else {
                collections = artDataModel.getCollections();
                // An index of -1 leaves the list unchanged, but the uncollected toast and icon
                // still follow.
                if (collectionIndex != -1) {
                    collections.remove(collectionIndex);
                    artDataModel.setCollections(collections);
                }

                CustomeToast.showToastORshowIMG(mContext, "取消收藏", true);
                collection_ib.setSelected(false);
            }
            //保存到本地缓存中
            AppCacheHolder.getAppCacheHolder(mContext).saveKeyValue("collectionArticleJson", MyGson.gson.toJson(artDataModel));
            String collectionArticleJson = AppCacheHolder.getAppCacheHolder(mContext).getValueForKey("collectionArticleJson");
            MyLog.i(TAG, "collectOrUncollect:collectionArticleJson" + collectionArticleJson);

        } else {
            MyLog.i(TAG, "user is not null");
            TouTiaoTopicApi tt = new TouTiaoTopicApi();
            // For users, the icon changes only on a status 0 reply. Failures leave it unchanged
            // and show nothing.
            tt.Collect(article_id, 1, type, mContext, new ApiListener() {
                @Override
                public void onSuccess(Object o, String info) {
                    ResultModel resultModel = (ResultModel) o;
                    if (resultModel.getStatus().getCode() == 0) {
                        if (type == 1) {
                            CustomeToast.showToastORshowIMG(mContext, "收藏成功", true);
                            MyLog.i(TAG, "收藏成功");
                            collection_ib.setSelected(true);
                        }
                        if (type == 2) {
                            MyLog.i(TAG, "取消收藏成功");
                            CustomeToast.showToastORshowIMG(mContext, "取消收藏", true);
                            collection_ib.setSelected(false);
                        }
                    }
                }

                @Override
                public void onFailed(int result,String info) {

                }
            });

        }

    }

    @Subscribe
    public void refreshComment(Integer i) {
        if (i == 100) {
            LogUtils.d("刷新评论");
        }
        page = 0;
        getCommentList(page);
    }

    /**
     * One recommendation row, inflated into itself, showing a bulleted title and a divider line
     * that is hidden for the last row.
     */
    class RecommendView extends LinearLayout {
        private TextView recommendText;
        private View line;

        public RecommendView(Context context, boolean isLast) {
            super(context);
            initView(context, isLast);
        }

        public RecommendView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public RecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs);
        }

        private void initView(Context context, boolean isLast) {
            View view = View.inflate(context, R.layout.toutiao_view_artire, this);
            recommendText = (TextView) view.findViewById(R.id.art_reco_text);
            line = view.findViewById(R.id.line);
            if (isLast) {
                line.setVisibility(GONE);
            }
        }


        private void setRecommendContent(String content) {
            recommendText.setText("• " + content);
        }
    }

    /**
     * 点赞
     */
    @OnClick(R.id.like_layout)
    public void like() {

        // Liking is one-way. The first tap shows the liked image, raises the local count and sends
        // the praise without waiting for a reply; later taps do nothing.
        if (isDing) {
            isDing = true;
        } else {
            like_img.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_liked));
            like_text.setText("" + (++praiseNum));
            praiseArticle();
            isDing = true;
        }
    }

    private void praiseArticle() {
        new TouTiaoTopicApi().Praise(article_id, 1, 1, mContext, new ApiListener() {
            @Override
            public void onSuccess(Object o, String info) {

            }

            @Override
            public void onFailed(int result,String info) {

            }
        });
    }

    /**
     * 显示进度框
     */
    private void createProgressDialog() {
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setMessage("...加载中..");
        mProgressDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ToutiaoApplication.bus.unregister(this);
    }

    /**
     * 跳到评论显示
     */
    @OnClick(R.id.comments_ib)
    public void comments_ibOnClick() {
        // Height is measured on each tap. The first tap scrolls to 100 px above the end of the
        // comments (for example 3700 for 3000 + 800), and the next tap returns to the top.
        int height = detail_web.getHeight() + reviews.getHeight();
        if (isJumpComments) {
            isJumpComments = false;
            scrollView.smoothScrollTo(0, 0);
        } else {
            isJumpComments = true;
            scrollView.smoothScrollTo(0, height - 100);


        }
    }
}
