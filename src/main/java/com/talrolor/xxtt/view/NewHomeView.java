/*
 * Builds the home page from one home recommendation reply: a banner carousel, up to four tool
 * shortcuts, a recommended-article list, a hot-video grid and a today's-read count. onCreate binds
 * the views in initView and then runs init, which shows the reply cached by the last successful
 * refresh, so the page fills before the network answers. Both refresh methods fetch the same data,
 * pass it to setData and store the whole reply as JSON under one cache key. The no-argument
 * version also stops the swipe spinner. startWebActivity routes banner taps by banner type, and
 * onClick handles the recommended header and the more-services entry.
 */
package com.talrolor.xxtt.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.apkfuns.logutils.LogUtils;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.talrolor.api.ApiListener;
import com.talrolor.api.TouTiaoApi;
import com.talrolor.model.SearchVideoModel;
import com.talrolor.model.home.BannerModel;
import com.talrolor.model.home.HotVideoModel;
import com.talrolor.model.home.NewArticleModel;
import com.talrolor.model.home.ToolModel;
import com.talrolor.model.reuslt.ResultNewHomeModel;
import com.talrolor.model.reuslt.data.NewHomeDataModel;
import com.talrolor.utils.AppCacheHolder;
import com.talrolor.utils.MyGson;
import com.talrolor.utils.MyLog;
import com.talrolor.utils.StringUtils;
import com.talrolor.xxtt.R;
import com.talrolor.xxtt.ThemeItemDetailActivity;
import com.talrolor.xxtt.ToutiaoArticleDetailActivity;
import com.talrolor.xxtt.ToutiaoThemeScrollActivity;
import com.talrolor.xxtt.ToutiaoTodayRecommendActivity;
import com.talrolor.xxtt.ToutiaoServiceActivity;
import com.talrolor.xxtt.ToutiaoWebview;
import com.talrolor.xxtt.VideoDetailActivity;
import com.talrolor.xxtt.adapter.NewHomeGridViewAdapter;
import com.talrolor.xxtt.adapter.NewHomeTRecommendAdapter;

import java.util.ArrayList;
import java.util.List;

public class NewHomeView extends BaseView implements View.OnClickListener {
    private static final String TAG = "NewHomeView";
    private NewHomeGridView gridview;

    private List<String> networkImages;
    private ConvenientBanner convenientBanner;
    private RefreshLayout refreshLayout;
    private RelativeLayout tr_layout;
    private ListViewForScrollView newHomeListView;
    private NewHomeTRecommendAdapter recommendAdapter;
    private NewHomeGridViewAdapter gridViewAdapter;
    private RelativeLayout banner_layout;
    private RelativeLayout hotvideol;
    private Context context;
    private int hasMore = 0;
    private LinearLayout tool_layout;
    /**
     * Slots 0 to 3 are filled from the reply's tools. Slot 4 holds the fixed more-services entry.
     */
    private LinearLayout[] tool_layouts;
    /**
     * setData fills indices 0 to 3 only, and index 4 is never written after binding.
     */
    private ImageView[] tool_imgs;
    private TextView[] tool_texts;
    private TextView today_read;

    public NewHomeView(Context context) {
        super(context);
        this.context = context;
    }

    public NewHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void onCreate() {
        setContentView(R.layout.toutiao_newhome_view);
        initView();
        init();
    }

    private void initView() {
        banner_layout = (RelativeLayout) findViewById(R.id.banner_layout);
        newHomeListView = (ListViewForScrollView) findViewById(R.id.today_recommend_list);
        newHomeListView.setDivider(null);
        newHomeListView.setDividerHeight(0);
        ListViewForScrollView.setListViewHeightBasedOnChildren(newHomeListView);

        refreshLayout = (RefreshLayout) findViewById(R.id.swipe);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        // This page has nothing to load on pull-up, so the loading state is cleared at once.
        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                refreshLayout.setLoading(false);
            }
        });
        gridview = (NewHomeGridView) findViewById(R.id.gridview);
        convenientBanner = (ConvenientBanner) findViewById(R.id.convenientBanner);
        tr_layout = (RelativeLayout) findViewById(R.id.tr_layout);
        today_read = (TextView) findViewById(R.id.today_read);
        tr_layout.setOnClickListener(this);

        // Five slots of each kind, with index 4 belonging to the more-services entry.
        tool_imgs = new ImageView[5];
        tool_texts = new TextView[5];
        tool_layouts = new LinearLayout[5];
        tool_imgs[0] = (ImageView) findViewById(R.id.tool1_img);
        tool_imgs[1] = (ImageView) findViewById(R.id.tool2_img);
        tool_imgs[2] = (ImageView) findViewById(R.id.tool3_img);
        tool_imgs[3] = (ImageView) findViewById(R.id.tool4_img);
        tool_imgs[4] = (ImageView) findViewById(R.id.tool5_img);

        tool_texts[0] = (TextView) findViewById(R.id.tool1_text);
        tool_texts[1] = (TextView) findViewById(R.id.tool2_text);
        tool_texts[2] = (TextView) findViewById(R.id.tool3_text);
        tool_texts[3] = (TextView) findViewById(R.id.tool4_text);
        tool_texts[4] = (TextView) findViewById(R.id.tool5_text);

        tool_layouts[0] = (LinearLayout) findViewById(R.id.tool1_layout);
        tool_layouts[1] = (LinearLayout) findViewById(R.id.tool2_layout);
        tool_layouts[2] = (LinearLayout) findViewById(R.id.tool3_layout);
        tool_layouts[3] = (LinearLayout) findViewById(R.id.tool4_layout);
        tool_layouts[4] = (LinearLayout) findViewById(R.id.more_service);
        // Only slot 4 routes clicks to this view's onClick. Slots 0 to 3 get their own listeners
        // in setData.
        tool_layouts[4].setOnClickListener(this);
        tool_layout = (LinearLayout) findViewById(R.id.tool_layout);
        hotvideol = (RelativeLayout) findViewById(R.id.hotvideol);
    }

    private void init() {
        // The last home/rec reply (cached by refresh) is shown until the new one arrives. This runs
        // from the BaseView constructor, before the constructor sets context.
        context = getContext();
        // This is the key that refresh writes. A blank value means no reply has been cached yet,
        // and the views then keep their layout state.
        String cached = AppCacheHolder.getAppCacheHolder(context).getValueForKey("nhv_articleModels");
        if (!StringUtils.isBlank(cached)) {
            setData(MyGson.gson.fromJson(cached, ResultNewHomeModel.class).getData());
        }
    }

    /**
     * channelId is not passed to the request. Unlike refresh(), this version leaves the swipe
     * spinner alone, and it shows the failure info as a toast.
     */
    @Override
    public void refresh(int channelId) {
        TouTiaoApi.getHomeRec(new ApiListener<ResultNewHomeModel>() {
            @Override
            public void onSuccess(ResultNewHomeModel resultNewHomeModel, String info) {
                setData(resultNewHomeModel.getData());
                // Caching the whole reply lets init rebuild the page from the same JSON on the
                // next onCreate.
                AppCacheHolder.getAppCacheHolder(getContext()).saveKeyValue("nhv_articleModels", MyGson.gson.toJson(resultNewHomeModel));
            }

            @Override
            public void onFailed(int result, String info) {
                Toast.makeText(getContext(), info, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void refresh() {
        TouTiaoApi.getHomeRec(new ApiListener<ResultNewHomeModel>() {
            @Override
            public void onSuccess(ResultNewHomeModel resultNewHomeModel, String info) {
                setData(resultNewHomeModel.getData());
                AppCacheHolder.getAppCacheHolder(getContext()).saveKeyValue("nhv_articleModels", MyGson.gson.toJson(resultNewHomeModel));
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailed(int result, String info) {
                refreshLayout.setRefreshing(false);
                Toast.makeText(getContext(), info, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Does nothing when dataModel is null. Each section is made visible first and hidden again if
     * its list is null or empty, so a section that had data before is hidden when a newer reply
     * lacks it.
     */
    private void setData(final NewHomeDataModel dataModel) {
        if (dataModel != null) {
            convenientBanner.setVisibility(VISIBLE);
            final List<BannerModel> bannerModels = dataModel.getBanner();
            // Null and empty banner lists are handled differently. Null hides the whole
            // banner_layout, while an empty list hides only the carousel and leaves banner_layout
            // as it was.
            if (bannerModels == null) {
                banner_layout.setVisibility(GONE);
            }
            if (bannerModels == null || bannerModels.size() == 0) {
                convenientBanner.setVisibility(GONE);
            } else {
                banner_layout.setVisibility(VISIBLE);
                // networkImages keeps the order of bannerModels, so the click position below
                // indexes the matching banner.
                networkImages = new ArrayList<>();
                for (BannerModel bannerModel : bannerModels) {
                    networkImages.add(bannerModel.getCoverUrl());
                }
                //自定义你的Holder，实现更多复杂的界面，不一定是图片翻页，其他任何控件翻页亦可。
                convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
                    @Override
                    public NetworkImageHolderView createHolder() {
                        return new NetworkImageHolderView(getContext());
                    }
                }, networkImages)
                        .setPageIndicator(new int[]{R.drawable.pointer_normal, R.drawable.pointer_sel})
                        .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
                convenientBanner.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        MobclickAgent.onEvent(getContext(), "PageIndexbannerClick");
                        startWebActivity(bannerModels.get(position));
                    }
                });
                // Pages advance automatically every 3000 ms.
                convenientBanner.startTurning(3000);
            }

            List<ToolModel> tools = dataModel.getTool();

            tool_layout.setVisibility(VISIBLE);
            if (tools != null && tools.size() > 0) {
                // At most four tools are shown. With six tools, indices 0 to 3 fill slots 0 to 3
                // and the rest are dropped. With two tools, slots 2 and 3 keep their earlier
                // content and visibility.
                for (int i = 0; i < 4 && i < tools.size(); i++) {
                    final ToolModel tool = tools.get(i);
                    // A null entry leaves its slot untouched.
                    if (tool != null) {
                        tool_imgs[i].setVisibility(VISIBLE);
                        tool_layouts[i].setVisibility(VISIBLE);
                        tool_texts[i].setVisibility(VISIBLE);
                        if (tool_imgs[i] != null)
                            ImageLoader.getInstance().displayImage(tools.get(i).getIconUrl(), tool_imgs[i]);
                        tool_texts[i].setText(tools.get(i).getTitle());
                        // tool is a new final variable on each pass, so each listener opens its
                        // own tool's url and title.
                        tool_layouts[i].setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getContext(), ToutiaoWebview.class);
                                intent.putExtra("url", tool.getUrl());
                                intent.putExtra("title", tool.getTitle());
                                getContext().startActivity(intent);
                            }
                        });
                    }
                }
            } else {
                tool_layout.setVisibility(GONE);
            }
            newHomeListView.setVisibility(VISIBLE);
            tr_layout.setVisibility(VISIBLE);
            List<NewArticleModel> articleModels = dataModel.getArticle();
            if (articleModels == null || articleModels.size() == 0) {
                tr_layout.setVisibility(GONE);
                newHomeListView.setVisibility(GONE);
            } else {
                MyLog.i(TAG, articleModels.size() + "");
                // A new adapter is built for each reply instead of updating the old one.
                recommendAdapter = new NewHomeTRecommendAdapter(getContext(), articleModels, 1);
                recommendAdapter.setIsHome(true);
                newHomeListView.setAdapter(recommendAdapter);
            }
            gridview.setVisibility(VISIBLE);
            hotvideol.setVisibility(VISIBLE);
            List<HotVideoModel> hotVideoModels = dataModel.getVideoSet();
            if (hotVideoModels == null || hotVideoModels.size() == 0) {
                gridview.setVisibility(GONE);
                hotvideol.setVisibility(GONE);
            } else {
                // Uses the context field, which init sets from getContext().
                gridViewAdapter = new NewHomeGridViewAdapter(context, hotVideoModels);
                gridview.setExpanded(true);
                gridview.setAdapter(gridViewAdapter);
            }
            MyLog.i(TAG, "articleViewCount:" + dataModel.getArticleViewCount());
            // Counts above 10000 are shown in units of ten thousand using integer division, so
            // 25000 becomes 2 and 19999 becomes 1. Exactly 10000 still uses the plain form.
            if (dataModel.getArticleViewCount() > 10000) {
                today_read.setText("今日" + dataModel.getArticleViewCount() / 10000 + "万阅读");
            } else {
                today_read.setText("今日" + dataModel.getArticleViewCount() + "阅读");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Tool slots 0 to 3 and the banners have their own listeners, so only these two ids reach
        // this method.
        switch (v.getId()) {
            case R.id.tr_layout:
                MobclickAgent.onEvent(context, "pageIndextoutiaoMore");
                Intent intent = new Intent(context, ToutiaoTodayRecommendActivity.class);
                context.startActivity(intent);
                break;
            case R.id.more_service:
                context.startActivity(new Intent(context, ToutiaoServiceActivity.class));
                break;
            default:
                break;
        }
    }

    private void startWebActivity(BannerModel bannerModel) {
        Intent intent = new Intent();
        //1:文章 2:视频 3:专辑列表页 4:专辑中的文章 6:自定义url
        switch (bannerModel.getType()) {

            case 1:
                intent.putExtra("article_id", bannerModel.getRelatedId());
                intent.setClass(getContext(), ToutiaoArticleDetailActivity.class);
                getContext().startActivity(intent);
                break;
            case 2:
                // The video screen takes a search-result bean, and only its id and an empty title
                // are set.
                SearchVideoModel.ResultsBean search_result = new SearchVideoModel.ResultsBean();
                search_result.setTitle("");
                search_result.setId(bannerModel.getRelatedId());
                intent.putExtra("search_results", search_result);
                intent.setClass(getContext(), VideoDetailActivity.class);
                getContext().startActivity(intent);
                break;
            case 3:
                Intent topicIntent = new Intent(getContext(), ToutiaoThemeScrollActivity.class);
                // The topic id is passed as a String, while types 1 and 4 pass getRelatedId()
                // unchanged.
                topicIntent.putExtra("topicId", String.valueOf(bannerModel.getRelatedId()));
                LogUtils.d(String.valueOf(bannerModel.getRelatedId()));
                getContext().startActivity(topicIntent);
                break;
            case 4:
                intent.putExtra("feedId", bannerModel.getRelatedId());
                intent.setClass(getContext(), ThemeItemDetailActivity.class);
                getContext().startActivity(intent);
                break;
            case 6:
                // Custom-url banners open in the in-app web view with an empty title.
                Intent webIntent = new Intent(getContext(), ToutiaoWebview.class);
                webIntent.putExtra("url", bannerModel.getUrl());
                webIntent.putExtra("title", "");
                getContext().startActivity(webIntent);
                break;
            default:
                break;
        }
    }
}
