/*
 * Shows one discussion topic as a header (title, intro, article count, blurred cover) followed by
 * a paged list of feed posts. GetFeed calls the topic API with topicId and page. On success it
 * refreshes the header and IDs from the response and replaces or extends mDataSource, which
 * ThemeCommentAdapter renders. page and hasMore drive paging: pull-to-refresh and onResume reset
 * page to 0, and load-more advances it only while hasMore is positive. Otto bus events for a
 * deleted item, or the integer 100, reload the current page. initialize and initClickListener use
 * views looked up in initView, so initView must run first.
 */
package com.talrolor.xxtt;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.squareup.otto.Subscribe;
import com.umeng.analytics.MobclickAgent;
import com.talrolor.api.ApiListener;
import com.talrolor.api.TouTiaoTopicApi;
import com.talrolor.model.FeedListBean;
import com.talrolor.model.SpecialTopicBean;
import com.talrolor.model.ThemeModel;
import com.talrolor.model.reuslt.ResultModel;
import com.talrolor.utils.BitmapUtils;
import com.talrolor.utils.CustomeToast;
import com.talrolor.utils.MyLog;
import com.talrolor.utils.ThirdLoginPOP;
import com.talrolor.xxtt.adapter.ThemeCommentAdapter;
import com.talrolor.xxtt.base.BaseActivity;
import com.talrolor.xxtt.view.ListViewForScrollView;
import com.talrolor.xxtt.view.RefreshLayout;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ToutiaoThemeScrollActivity extends BaseActivity {

    private ListAdapter adapter;
    private FloatingActionButton fBtn;
    private RefreshLayout refreshLayout;
    private ImageView backdrop;
    private RelativeLayout header_img;
    private LinearLayout linearLayout;
    private TextView text;
    private TextView text_content;
    private TextView topic_number;
    /**
     * Holds the blurred cover bitmap that is shown in backdrop.
     */
    private Bitmap bitmap;
    /**
     * Topic title, copied onto each feed item opened from the list so the item detail screen
     * receives it.
     */
    private String titleString;
    private ThemeModel themeModel;
    private PullToRefreshLayout pullToRefreshLayout;
    /**
     * Backing list shared with mAdapter. GetFeed clears it for page 0 and appends every successful
     * response; deleteItem removes entries from it.
     */
    private ArrayList<FeedListBean.ListBean> mDataSource = new ArrayList<>();

    private ThemeCommentAdapter mAdapter;
    /**
     * Starts at 0 and is overwritten by the intent extra, the ThemeModel, and then each server
     * response; every GetFeed request sends it.
     */
    private int topicId = 0;
    private SpecialTopicBean specialTopicBean;
    private int specialId;
    private View view;
    private static final Uri SMS_INBOX = Uri.parse("content://sms/inbox");
    /**
     * page is the zero-based index of the last page requested. hasMore is the server's flag, and a
     * positive value allows load-more.
     */
    private int page, hasMore;
    private TextView footer_text;

    private ListViewForScrollView list;

    @Override
    protected void onCreate(Bundle savedInstanceState, String tag) {
        setContentView(R.layout.theme_activity_scrolling, true, false, false);

    }

    @Override
    protected void initView() {
        // Registers with the bus so deleteItem and ding receive posts; onDestroy unregisters it.
        ToutiaoApplication.bus.register(this);
        // Both header layouts are inflated without a parent because they are attached later as
        // ListView header views.
        header_img = (RelativeLayout) getLayoutInflater().inflate(R.layout.scrollactivity_header_img, null);
        text = (TextView) header_img.findViewById(R.id.title_text);
        backdrop = (ImageView) header_img.findViewById(R.id.backdrop);
        text_content = (TextView) header_img.findViewById(R.id.title_content);
        linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.theme_header, null);
        topic_number = (TextView) linearLayout.findViewById(R.id.topic_number);
        list = (ListViewForScrollView) findViewById(R.id.list);
        fBtn = (FloatingActionButton) findViewById(R.id.fbtn);
        refreshLayout = (RefreshLayout) findViewById(R.id.swipe);
        // The list stays hidden until a response carrying topic data makes it visible in GetFeed.
        list.setVisibility(View.GONE);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void initialize() {
        setTitleText("话题详情");
        mAdapter = new ThemeCommentAdapter(this, mDataSource);
        // The two headers take positions 0 and 1, so feed rows start at position 2; onItemClick
        // depends on this order.
        list.addHeaderView(header_img);
        list.addHeaderView(linearLayout);
        list.setAdapter(mAdapter);

        Bundle bundle = getIntent().getExtras();
        themeModel = (ThemeModel) getIntent().getSerializableExtra("topic");
        // The topic ID extra arrives as a string, for example "42" from the web bridge, and is
        // parsed to an int.
        String s = bundle.getString("topicId");
        if (s != null)
            topicId = Integer.parseInt(s);
        // When a ThemeModel is passed, the header fills at once and its ID replaces the parsed
        // topicId, before any reply arrives.
        if (themeModel != null)
            initData(themeModel);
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
                // Load-more only requests when hasMore is positive. Otherwise the loading
                // indicator is cleared at once.
                if (hasMore > 0) {
                    onLoadMore();
                } else {
                    refreshLayout.setLoading(false);
                }
            }
        });

    }

    private void initData(ThemeModel themeModel) {

        // The article count is shown with a suffix, e.g. 12 becomes "12篇".
        if (themeModel.getSpecialTopic() != null)
            topic_number.setText(themeModel.getSpecialTopic().getArticleCount() + "篇");
        text.setText(themeModel.getTitle());
        text_content.setText(themeModel.getIntro());
        titleString = themeModel.getTitle();
        specialId = themeModel.getSpecialTopicId();
        topicId = themeModel.getId();
        mAdapter.setTitle(themeModel.getTitle());

    }

    @Override
    protected void initClickListener() {

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.d(position);
                // Position 1 is the theme_header row and opens the topic detail with the topic and
                // special IDs. Position 0, the image header, does nothing.
                if (position == 1) {
                    MobclickAgent.onEvent(mContext, "BBS_Clicksubject");
                    Bundle bundle = new Bundle();
                    bundle.putInt("topicId", topicId);
                    bundle.putInt("specialId", specialId);
                    startIntent(ThemeDetailActivity.class, bundle);
                } else if (position > 1) {
                    Bundle bundle = new Bundle();
                    // getItemAtPosition goes through the header-wrapping adapter, so position 2
                    // returns mDataSource element 0.
                    FeedListBean.ListBean listBean = (FeedListBean.ListBean) parent.getItemAtPosition(position);

                    listBean.setTopicString(titleString);
                    bundle.putSerializable("feedBean", listBean);
                    startIntent(ThemeItemDetailActivity.class, bundle);
                }
            }
        });
        fBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no logged-in user, a login popup is anchored to the button; otherwise the
                // posting screen opens for this topic.
                if (ToutiaoApplication.user == null) {
                    ThirdLoginPOP thirdLoginPOP = new ThirdLoginPOP(fBtn, mContext);
                    thirdLoginPOP.ShowAtlocation();
                } else {
                    Bundle bun = new Bundle();
                    bun.putInt("topicId", topicId);
                    startIntent(ToutiaoOpenTopicActivity.class, bun);
                }
            }
        });
    }

    @Override
    protected void initHttpListener() {
        // Requests the current page as a refresh, so the reply clears the refresh indicator.
        GetFeed(2, page);
    }

    @Override
    protected void onClickRightLayout() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ToutiaoApplication.bus.unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the screen, for example after posting, resets to page 0 and reloads, which
        // replaces the list.
        page = 0;
        GetFeed(2, page);
    }

    @Subscribe
    public void deleteItem(FeedListBean.ListBean bean) {
        // ArrayList.remove matches by equals; the local removal shows at once, before the current
        // page is fetched again.
        mDataSource.remove(bean);
        mAdapter.notifyDataSetChanged();
        GetFeed(2, page);
    }
    @Subscribe
    public void ding(Integer position){
        // Only the value 100 triggers a reload; every other posted Integer is ignored.
        if(position == 100){
            GetFeed(2, page);
        }

    }

    // direction: 2 = pull refresh, otherwise load more
    private void GetFeed(final int direction, final int page) {
        // The listener captures direction and page as finals. The request sends topicId, page and
        // a page size of 20.
        new TouTiaoTopicApi().GetFeedList(this, new ApiListener() {
            @Override
            public void onSuccess(Object object, String info) {
                ResultModel resultModel = (ResultModel) object;
                // Status code 0 means success. Any other code shows the server message, and code
                // 1100002 also closes the screen.
                if (resultModel.getStatus().getCode() == 0) {
                    try {
                        MyLog.d("tag", info);
                        Gson gson = new Gson();
                        // The body is parsed once only so that malformed JSON throws
                        // JSONException, which skips every update below; Gson does the actual
                        // mapping.
                        new JSONObject(info);
                        FeedListBean fl = gson.fromJson(info, FeedListBean.class);

                        // For page 0 the list is cleared first so a refresh replaces it; later
                        // pages are appended.
                        if (page == 0) mDataSource.clear();
                        hasMore = fl.getHasMore();
                        // Direction 2 stops the pull-refresh spinner, and any other direction
                        // stops the load-more footer.
                        if (direction == 2) {
                            refreshLayout.setRefreshing(false);
                        } else {
                            refreshLayout.setLoading(false);
                        }

                        FeedListBean.TopicBean topicBean = fl.getTopic();
                        // Topic data in the response overrides the header text, title and IDs
                        // taken from the intent.
                        if (topicBean != null) {

                            if (topicBean.getSpecialTopic() != null)
                                topic_number.setText(topicBean.getSpecialTopic().getArticleCount() + "篇");
                            list.setVisibility(View.VISIBLE);
                            text.setText(topicBean.getTitle());
                            text_content.setText(topicBean.getIntro());
                            titleString = topicBean.getTitle();
                            mAdapter.setTitle(topicBean.getTitle());
                            specialId = topicBean.getSpecialTopicId();
                            topicId = topicBean.getId();
                            //加载封面并模糊后作为背景
                            loader.loadImage(topicBean.getCover() + "@96w_96h", new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {

                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    bitmap = BitmapUtils.fastblur(loadedImage, 0.1f, 1);
                                    backdrop.setImageBitmap(bitmap);
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {

                                }
                            });
                        }
                        // Feed items are appended after the header update, and the adapter is
                        // notified so the list redraws.
                        mDataSource.addAll(fl.getList());
                        mAdapter.notifyDataSetChanged();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    CustomeToast.showToastNoRepeat(mContext, resultModel.getStatus().getMsg());
                    if (resultModel.getStatus().getCode() == 1100002) {
                        finish();
                    }
                }

            }

            @Override
            public void onFailed(int result, String info) {
                // On failure the indicator for the same direction is stopped; a toast appears only
                // when result is -1.
                if (direction == 2) {
                    refreshLayout.setRefreshing(false);
                } else {

                    refreshLayout.setLoading(false);
                }
                if (result == -1) {
                    CustomeToast.showToastNoRepeat(mContext, info);
                }
            }
        }, topicId, page, 20);
    }

    /**
     * 4.4沉浸式状态栏变色
     *
     * @param statusBarColor
     */

    private void applyKitKatTranslucency(int statusBarColor) {
        // From API 19 up, sets the translucent status flag and tints both system bars.
        // statusBarColor is a color resource ID that is resolved through getResources, not an ARGB
        // value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            setTranslucentStatus(true);
            SystemBarTintManager mTintManager = new SystemBarTintManager(this);
            mTintManager.setStatusBarTintEnabled(true);
            mTintManager.setNavigationBarTintEnabled(true);
            mTintManager.setTintColor(getResources().getColor(statusBarColor));

        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        // Modifies a copy of the window attributes, which takes effect only when written back with
        // setAttributes.
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // OR sets only the translucent-status bit; AND with its complement clears that bit and
            // leaves the other flags unchanged.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    public void onLoadMore() {
        // page advances before the request and is not rolled back if the request fails; direction
        // 1 routes the reply to the load-more indicator.
        page++;
        GetFeed(1, page);
    }

    public void onPullRefresh() {

        page = 0;
        GetFeed(2, page);
    }

}
