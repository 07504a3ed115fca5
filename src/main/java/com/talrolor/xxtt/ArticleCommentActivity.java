/*
 * Shows one article comment with its replies and lets the logged-in user reply or share it.
 * initialize reads the launch bundle: when it holds the comment and article objects, initData
 * fills the header at once, and either way CommentList then fetches page 0 of replies for the root
 * comment id. Each successful page response parses the article and main comment again, calls
 * initData to refresh the header, and adds its sub-comments to mDataSource, the list the adapter
 * displays. Paging, the send button and the share action read fields that initData and CommentList
 * keep updated: page, commentId, commentRootId, feedId, articleId, titleString and coverUrl.
 */
package com.talrolor.xxtt;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.apkfuns.logutils.LogUtils;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.talrolor.api.ApiListener;
import com.talrolor.api.TouTiaoTopicApi;
import com.talrolor.api.common.Constants;
import com.talrolor.model.FeedCommentBean;
import com.talrolor.model.SubFeedCommentBean;
import com.talrolor.model.home.NewArticleModel;
import com.talrolor.model.reuslt.ResultModel;
import com.talrolor.model.reuslt.data.ArticleDetailMoreData;
import com.talrolor.utils.CustomeToast;
import com.talrolor.utils.MyGson;
import com.talrolor.utils.ShareSDKUtils;
import com.talrolor.utils.SoftInputUtils;
import com.talrolor.utils.StringUtils;
import com.talrolor.utils.ThirdLoginPOP;
import com.talrolor.utils.TimeUtil;
import com.talrolor.xxtt.adapter.ArticleDetailCommentAdapter;
import com.talrolor.xxtt.base.BaseActivity;
import com.talrolor.xxtt.view.IMMListenerRelativeLayout;
import com.talrolor.xxtt.view.ListViewForScrollView;
import com.talrolor.xxtt.view.PraiseView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文章评论详情页
 */
public class ArticleCommentActivity extends BaseActivity {

    @Bind(R.id.avatar)
    CircleImageView avatar;//头像
    @Bind(R.id.name)
    TextView name;//昵称
    @Bind(R.id.time)
    TextView time;
    @Bind(R.id.rela_1)
    RelativeLayout rela1;
    @Bind(R.id.content)
    TextView content;

    @Bind(R.id.parent_content)
    LinearLayout parentContent;
    @Bind(R.id.list_comment)
    ListViewForScrollView listComment;
    @Bind(R.id.scroll)
    ScrollView scroll;
    @Bind(R.id.add_text)
    TextView addText;
    @Bind(R.id.share_ib)
    ImageButton shareIb;
    @Bind(R.id.rela_2)
    RelativeLayout rela2;
    @Bind(R.id.send_text)
    EditText sendText;
    @Bind(R.id.send_bt)
    Button sendBt;
    @Bind(R.id.rela_3)
    RelativeLayout rela3;
    @Bind(R.id.fl)
    FrameLayout fl;
    @Bind(R.id.root)
    IMMListenerRelativeLayout root;
    @Bind(R.id.comment)
    TextView comment;
    @Bind(R.id.share_rela_)
    RelativeLayout share_rela;
    @Bind(R.id.good_iv)
    PraiseView good_iv;//点赞view


    @Bind(R.id.pcontent)
    TextView pcontent;
    @Bind(R.id.article_image)
    ImageView article_image;
    private TextView footer_text;//显示评论是否加载完全
    private ArticleDetailCommentAdapter mAdapter;//数据适配器
    /**
     * The adapter is built on this same list object in initialize, so CommentList changes it in
     * place and only calls notifyDataSetChanged; assigning a new list here would leave the adapter
     * showing the old one.
     */
    private List<SubFeedCommentBean.SubCommentsBean> mDataSource = new ArrayList<SubFeedCommentBean.SubCommentsBean>();//数据源
    /**
     * Zero-based index of the last requested reply page: load-more raises it by one before
     * requesting, onFailed lowers it back, and a successful post resets it to 0.
     */
    private int page;
    /**
     * Copy of the last response's hasMore flag; a value of 0 turns pull-up loading off.
     */
    private int hasMore;
    private ImageLoader loader;

    private PullToRefreshLayout pullToRefreshLayout;
    private View loadmoreView;
    @Bind(R.id.comment_rela)
    LinearLayout comment_rela;
    private DisplayImageOptions displayImageOptions;//默认的图片加载设置

    private boolean isShowSoftInput;//是否显示键盘
    /**
     * commentId and commentRootId are both set to the main comment's id by initData, and
     * AddComment sends both, so each reply posted from this screen is attached to the main
     * comment.
     */
    private int commentId = 0; //评论ID
    private int commentRootId = 0;//评论树根回复
    private FeedCommentBean.CommentsBean feedComment;//主评论
    /**
     * Starts from the bundle and is replaced by the article id of each page response; it is the
     * first argument of AddComment.
     */
    private int feedId = 0;//文章Id
    private NewArticleModel articleModel;//文章详情
    /**
     * Stays empty until an article with pictures is shown; showPic hides the cover image while it
     * is blank, and the share action replaces a blank value with a default address.
     */
    private String coverUrl = "";
    private int articleId;
    private String titleString;
    private ArticleDetailMoreData articleDetailMoreData;

    @Override
    protected void onCreate(Bundle savedInstanceState, String tag) {
        setContentView(R.layout.video_comment_detail, true, false, false);
    }


    @Override
    protected void initView() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initialize() {
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        loadmoreView = LayoutInflater.from(ArticleCommentActivity.this).inflate(R.layout.toutiao_home_searchlistviewfooter, null);
        footer_text = (TextView) loadmoreView.findViewById(R.id.footer_text);
        // The footer starts hidden; CommentList shows it only while the server reports more pages.
        footer_text.setVisibility(View.GONE);
        pullToRefreshLayout.setCustomLoadmoreView(loadmoreView);
        //不允许下拉刷新
        pullToRefreshLayout.setPullDownEnable(false);
        pullToRefreshLayout.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Pre-increment: after the first load page is 0, so the first pull asks for page 1
                // and the next for page 2; if page 1 fails, onFailed sets page back to 0 and the
                // next pull asks for 1 again.
                CommentList(commentRootId, ++page);
            }
        });
        loader = ImageLoader.getInstance();
        // The shared loader is set up here, before showPic and the avatar calls in initData use
        // it.
        loader.init(ImageLoaderConfiguration.createDefault(ToutiaoApplication.getContext()));
        setTitleText("评论详情");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // 获取评论Id
            commentRootId = bundle.getInt("commentId");
            // Bundle.getInt gives 0 when the key is absent. With 0, the caller is expected to
            // supply feedComment and articleModel, and the header is filled at once; with a
            // non-zero id the header stays empty until the first page response runs initData.
            if (0 == commentRootId) {
                feedComment = (FeedCommentBean.CommentsBean) bundle.get("feedComment");
                articleModel = (NewArticleModel) bundle.get("articleModel");
                articleDetailMoreData = (ArticleDetailMoreData) bundle.get("articleDetailMoreData");
                // An article page opened by id has no "articleModel"; its detail data holds the article.
                if (articleModel == null && articleDetailMoreData != null) articleModel = articleDetailMoreData.getArticle();
                feedId = bundle.getInt("feedId");
                isShowSoftInput = bundle.getBoolean("isShowInputSoft");
                // initData also sets the field commentRootId to the comment's id, so the request
                // below uses that id even though the bundle gave 0.
                initData(feedComment, articleModel);
                if (isShowSoftInput) {
                    SoftInputUtils.showSoftInput(this);
                }
            }
            // Starting at page 0 makes CommentList clear mDataSource before adding the replies.
            page = 0;
            CommentList(commentRootId, page);
        }
        mAdapter = new ArticleDetailCommentAdapter(this, mDataSource);
        listComment.setAdapter(mAdapter);
        
    }

    /**
     * 初始化评论
     *
     * @param feedCommentBean
     * @param articleModel
     */
    private void initData(FeedCommentBean.CommentsBean feedCommentBean, NewArticleModel articleModel) {
        time.setText(TimeUtil.convertTime(feedCommentBean.getCreateTime()));

        // initData runs again for every page response, so this listener is replaced each time.
        // When the keyboard hides, the compact bar rela2 returns, the input bar rela3 hides and
        // the hint is rebuilt from the comment passed in; without a comment user it falls back to
        // the logged-in user's name with no prefix.
        root.setListener(new IMMListenerRelativeLayout.InputWindowListener() {

            @Override
            public void show() {

            }

            @Override
            public void hidden() {
                rela2.setVisibility(View.VISIBLE);
                rela3.setVisibility(View.GONE);
                if (feedCommentBean.getUser() != null) {
                    sendText.setHint("回复:" + feedCommentBean.getUser().getName());
                } else {
                    sendText.setHint(ToutiaoApplication.user.getName());
                }
            }
        });
        // The cover is the article's first picture; with none, coverUrl keeps whatever value it
        // already had, so the image shows that value or stays hidden while it is blank.
        if (articleModel.getPictures() != null && articleModel.getPictures().size() > 0) {
            LogUtils.d(articleModel.getPictures().get(0));
            coverUrl = articleModel.getPictures().get(0);
        }
        showPic(article_image, coverUrl);
        // getId is narrowed to int with a cast; articleId and titleString feed the share action.
        articleId = (int) articleModel.getId();
        titleString = articleModel.getTitle();
        // Avatar, name and hints come from the field feedComment, set from the bundle and from
        // each page response. When it has no user, the logged-in user's details are shown.
        if (feedComment != null && feedComment.getUser() != null) {
            ImageLoader.getInstance().displayImage(feedComment.getUser().getHeadUrl(), avatar);
            name.setText(feedComment.getUser().getName());
        } else {
            ImageLoader.getInstance().displayImage(ToutiaoApplication.user.getHeadUrl(), avatar);
            name.setText(ToutiaoApplication.user.getName());
        }

        // Both ids take the main comment's id here, which also replaces the id read from the
        // bundle.
        commentId = feedCommentBean.getId();
        commentRootId = feedCommentBean.getId();
        content.setText(feedCommentBean.getContent());
        pcontent.setText(articleModel.getTitle());
        if (feedComment != null && feedComment.getUser() != null) {

            addText.setHint("回复:" + feedComment.getUser().getName());
            sendText.setHint("回复:" + feedComment.getUser().getName());
        } else {
            addText.setHint("回复:" + ToutiaoApplication.user.getName());
            sendText.setHint("回复:" + ToutiaoApplication.user.getName());
        }
        // This shows the count from the comment object; CommentList then overwrites it with the
        // reply count of the top-level comment in the same response.
        comment.setText(String.valueOf(feedCommentBean.getReplyCount()));
        good_iv.SetFeedId(feedCommentBean.getId(), feedCommentBean.getDing(), 5);
        good_iv.SetTextSize(10);
        // A true flag selects the praise view; a false flag leaves its state as it was, so the
        // view is never deselected here.
        if (feedCommentBean.isDingFlag()) {
            good_iv.SetSelecte(true);
        }
        good_iv.setOnPraisCheckedListener(new PraiseView.OnPraisCheckedListener() {
            @Override
            public void onPraisChecked() {

            }

            @Override
            public void onParisNoChecked() {

            }
        });
    }

    @Override
    protected void initClickListener() {
        //监听输入框的变化
        sendText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button is enabled only when the trimmed text is non-empty, e.g. three
                // spaces leave it disabled, while any visible character enables it.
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

    @Override
    protected void initHttpListener() {

    }

    @Override
    protected void onClickRightLayout() {

    }

    @Override
    protected void onClickBack() {
        // RESULT_OK is set before the base class handles back, so the screen that opened this one
        // gets OK on this path.
        this.setResult(RESULT_OK);
        super.onClickBack();
    }

    /**
     * Requests page `page` of replies under the given root comment id, 20 per page. The page
     * parameter is final, so the callbacks see the page this call asked for no matter how the
     * field changes meanwhile.
     */
    private void CommentList(int commentRootId, final int page) {
        new TouTiaoTopicApi().GetCommentDetail(commentRootId, page, 20,  ArticleCommentActivity.this,
                new ApiListener() {
                    @Override
                    public void onSuccess(Object o, String jsonString) {
                        ResultModel resultModel = (ResultModel) o;
                        // Only status code 0 is handled; any other status leaves the list, header
                        // and pull-up state as they were.
                        if (resultModel.getStatus().getCode() == 0) {
                            NewArticleModel articleModel = null;
                            try {
                                JSONObject jsonObject = new JSONObject(jsonString);
                                // getInt throws JSONException when hasMore is missing, and the
                                // catch below then skips the footer, article and header updates.
                                hasMore = jsonObject.getInt("hasMore");
                                if (hasMore == 0) {
                                    footer_text.setVisibility(View.GONE);
                                    pullToRefreshLayout.setPullUpEnable(false);
                                } else {
                                    footer_text.setVisibility(View.VISIBLE);
                                    pullToRefreshLayout.setPullUpEnable(true);
                                }
                                pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                                // The article and main comment come from the same response and the
                                // header is rebuilt from them, so the header follows the latest
                                // page.
                                articleModel = MyGson.gson.fromJson(jsonObject.get("article").toString(), NewArticleModel.class);
                                feedId = (int) articleModel.getId();
                                feedComment = MyGson.gson.fromJson(jsonObject.get("comment").toString(), FeedCommentBean.CommentsBean.class);
                                initData(feedComment,articleModel);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // After an exception the local articleModel can still be null, and
                            // then the fields below keep their old values; the replies are parsed
                            // from the whole response regardless.
                            if (articleModel != null) {
                                articleId = (int) articleModel.getId();
                                titleString = articleModel.getTitle();
                                ArticleCommentActivity.this.articleModel = articleModel;
                            }
                            // The whole response is parsed a second time, into SubFeedCommentBean,
                            // to get the reply list and the top-level comment's reply count.
                            SubFeedCommentBean replies =  MyGson.gson.fromJson(jsonString, SubFeedCommentBean.class);
                            if (replies.getComment() != null) {
                                comment.setText(String.valueOf(replies.getComment().getReplyCount()));
                            }
                            LogUtils.d(replies.toString());
                            if (replies != null) {
                                // Page 0 replaces the list, as after a new post; later pages
                                // append, e.g. page 0 with 20 replies then page 1 with 7 leaves 27
                                // items.
                                if (page == 0) {
                                    mDataSource.clear();
                                }
                                if (replies.getSubComments() != null) {
                                    mDataSource.addAll(replies.getSubComments());
                                }
                                // The section is shown when this response carries at least one
                                // sub-comment and hidden otherwise; mDataSource itself is not
                                // consulted.
                                comment_rela.setVisibility(View.VISIBLE);
                                if(replies.getSubComments() == null ||replies.getSubComments().size() == 0){
                                    comment_rela.setVisibility(View.GONE);
                                }
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onFailed(int code, String errMsg) {
                        // The spinner ends, and the next pull asks again for the page that failed.
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                        // Page 0 is never lowered, so the index does not go below zero.
                        if (page > 0) {
                            ArticleCommentActivity.this.page = page - 1;
                        }
                    }
                });
    }

    /**
     * show图片
     *
     * @param imgView:显示图片的imageView
     * @param url：图片的url
     */
    @Override
    public void showPic(ImageView imgView, String url) {
        // A blank url hides the view; otherwise a non-null view loads the image with
        // displayImageOptions.
        if (StringUtils.isBlank(url)) {
        /*隐藏掉ImageView，需要更好的体验自己定制*/
            imgView.setVisibility(View.GONE);
        } else if (imgView != null) {
            loader.displayImage(url, imgView, displayImageOptions);
        }
    }

    /**
     * One handler for all bound clicks, chosen by view id; share_ib and send_text are listed but
     * have no case, so their clicks do nothing here.
     */
    @OnClick({R.id.add_text, R.id.send_bt, R.id.parent_content, R.id.share_ib, R.id.share_rela_, R.id.send_text})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_text:
                // Without a logged-in user the login popup opens and the input bar is not shown.
                if (ToutiaoApplication.user == null) {
                    new ThirdLoginPOP(addText, this).ShowAtlocation();
                    break;
                }
                rela2.setVisibility(View.GONE);
                rela3.setVisibility(View.VISIBLE);
                sendText.setFocusable(true);
                sendText.setFocusableInTouchMode(true);
                sendText.requestFocus();
                SoftInputUtils.showSoftInput(this);

                // The button state is set here as well, since the text watcher runs only when the
                // text changes, not when an existing draft is shown again.
                if (TextUtils.isEmpty(sendText.getText().toString().trim())) {

                    sendBt.setSelected(false);
                    sendBt.setEnabled(false);
                } else {
                    sendBt.setSelected(true);
                    sendBt.setEnabled(true);
                }
                break;
            case R.id.send_bt:
                // 评论内容为空
                if (TextUtils.isEmpty(sendText.getText().toString().trim())) {
                    Toast.makeText(ArticleCommentActivity.this, "请填写评论内容", Toast.LENGTH_LONG).show();
                    break;
                }
                rela2.setVisibility(View.VISIBLE);
                rela3.setVisibility(View.GONE);
                SoftInputUtils.hideSoftInput(ArticleCommentActivity.this);
                // The reply targets feedId, with commentId and commentRootId both naming the main
                // comment; the trimmed text is sent and the other numeric arguments are passed as
                // written.
                new TouTiaoTopicApi().AddComment(feedId, sendText.getText().toString().trim(),
                        3, commentId, 1, commentRootId, ArticleCommentActivity.this,
                        new ApiListener() {
                            @Override
                            public void onSuccess(Object o, String jsonString) {
                                ResultModel resultModel = (ResultModel) o;
                                if (resultModel.getStatus().getCode() == 0) {
                                    CustomeToast.showToastNoRepeat(mContext, "评论成功", 1000);
                                    // On success the list reloads from page 0 so the new reply
                                    // appears, and clearing the text makes the watcher disable the
                                    // send button.
                                    page = 0;
                                    CommentList(commentRootId, page);
                                    sendText.setText(null);
                                }
                                // A status of 200010 opens the login popup anchored on the send
                                // button.
                                if (resultModel.getStatus().getCode() == 200010) {
                                    new ThirdLoginPOP(sendBt, ArticleCommentActivity.this).ShowAtlocation();
                                }

                            }

                            @Override
                            public void onFailed(int code, String errMsg) {
                                Toast.makeText(ArticleCommentActivity.this, errMsg, Toast.LENGTH_LONG).show();
                            }
                        });
                break;
            case R.id.parent_content:
                Bundle bundle = new Bundle();
                // The field articleModel comes from the bundle, and from each page response of
                // CommentList.
                bundle.putSerializable("article", articleModel);
                startIntent(ToutiaoArticleDetailActivity.class, bundle);
                break;
            case R.id.share_rela_:
                // A blank cover is replaced by a fixed default address, which stays in coverUrl; a
                // later initData for an article without pictures then shows that default.
                if (StringUtils.isBlank(coverUrl)) {
                    coverUrl = "http://img.example/share/default_cover.png";
                }
                // Both link arguments are Constants.ARTICLE_SHARE followed by the article id, e.g.
                // id 42 appends "42"; the title and cover come from the last article shown.
                ShareSDKUtils.ShareSrc(mContext, titleString, Constants.ARTICLE_SHARE + articleId, getString(R.string.artile_abstract), coverUrl, Constants.ARTICLE_SHARE + articleId);
                break;
        }
    }
}
