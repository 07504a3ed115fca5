/*
 * Shows one picture item with its title, picture, like and dislike buttons and a comment list, and
 * lets the user share or report it. getMoreData reads the itemId and itemType that initialize
 * takes from the intent extras, so initialize has to run before initClickListener. The success
 * callback fills the shared fields (counts, title, article id, cover and picture URLs) that the
 * praise views, the comment list and later share or image taps read. Sharing starts from the right
 * title button or from a bus event, and tapping the picture opens an image browser.
 */
package com.talrolor.xxtt;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.squareup.otto.Subscribe;
import com.talrolor.api.XXTT_ApiListener;
import com.talrolor.api.XXTT_NEWAPi;
import com.talrolor.api.common.ConstantKey;
import com.talrolor.api.common.Constants;
import com.talrolor.model.BusEvent;
import com.talrolor.model.XXTT_ArticleDetailMoreModel;
import com.talrolor.model.XXTT_ItemArticleModel;
import com.talrolor.model.reuslt.ResultModel;
import com.talrolor.presenter.SharePresenter;
import com.talrolor.utils.ActivityJumper;
import com.talrolor.utils.CustomeToast;
import com.talrolor.utils.ImageLoaderUtil;
import com.talrolor.utils.MyGson;
import com.talrolor.utils.ShareUtile;
import com.talrolor.utils.StringUtils;
import com.talrolor.xxtt.base.BaseActivity;
import com.talrolor.xxtt.view.AbcCommentListView;
import com.talrolor.xxtt.view.PraiseView;

public class XXTT_SexBeautyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Comment list that gets the inflated header and loads its comments only after the detail
     * request succeeds.
     */
    AbcCommentListView abcComment;

    /**
     * Like and dislike views in the header; checking either one disables the other.
     */
    PraiseView zan, cai;
    TextView titleText;
    ImageView imgSexbeauty;
    private RelativeLayout headerview;
    /**
     * Read from the extras and reused for the detail request, the report screen, the share link
     * and the sync data.
     */
    private long itemId;
    /**
     * article_id comes from the picture's id in the response and is what the praise views and the
     * comment list key on.
     */
    private int itemType, article_id;
    private int praiseNum = 0, caiNUM = 0;
    private boolean isDing = false, isCai = false;
    private String titleString = "";
    /**
     * Stays null until the detail succeeds, so a tap on the picture before then passes a
     * one-element array holding null.
     */
    private String picURL;
    private XXTT_ArticleDetailMoreModel model;
    private String coverUrl;
    /**
     * When true, the list scrolls to the comments once the picture has loaded.
     */
    private boolean isJumpCommentList = false;

    @Override
    protected void onCreate(Bundle savedInstanceState, String tag) {

        setContentView(R.layout.xxtt_sexbeauty_activity, true, false, true);
    }

    @Override
    protected void initView() {
        abcComment = (AbcCommentListView) findView(R.id.abc_comment);
        // Registered here and unregistered in onDestroy; the bus delivers share events to
        // shareArticleEvent while the screen exists.
        ToutiaoApplication.bus.register(this);
        initHeader();
    }

    private void initHeader() {
        // Inflated with no parent because it is attached later as the list's header, only after
        // data arrives.
        headerview = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.xxtt_sexbeauty_activity_header,
                null);
        titleText = (TextView) headerview.findViewById(R.id.title_text);
        imgSexbeauty = (ImageView) headerview.findViewById(R.id.img_sexbeauty);
        zan = (PraiseView) headerview.findViewById(R.id.zan);
        cai = (PraiseView) headerview.findViewById(R.id.cai);
        imgSexbeauty.setOnClickListener(this);
    }

    @Override
    protected void initialize() {
        setTitleText("");
        setRightImg(R.drawable.ic_more_webview);
        Bundle bundle = this.getIntent().getExtras();
        // Missing keys give Bundle defaults, that is 0 for the ids and false for the jump flag.
        itemId = bundle.getLong("itemId");
        itemType = bundle.getInt("itemType");
        isJumpCommentList = bundle.getBoolean("isJumpCommentList");
    }

    @Override
    protected void initClickListener() {
        getMoreData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initHttpListener() {

    }

    @Override
    protected void onClickRightLayout() {
        // The title-bar button opens the share panel with the report entry enabled.
        shareArticle(false);
    }

    /**
     * Only bus event BUS_ARTICLE_DETAIL_SHARE is handled; it opens the share panel in font-setting mode, and
     * other codes are ignored.
     */
    @Subscribe
    public void shareArticleEvent(BusEvent busEvent) {
        switch (busEvent.getWhat()) {
        case ConstantKey.BUS.BUS_ARTICLE_DETAIL_SHARE:
            shareArticle(true);
            break;
        default:
            break;
        }
    }

    /**
     * With isfontset true the report entry is hidden; otherwise it opens the report screen for
     * this itemId and itemType.
     */
    private void shareArticle(boolean isfontset) {
        SharePresenter sharePresenter = new SharePresenter(this);
        if (isfontset) {
            sharePresenter.hideReport();
        } else {
            sharePresenter.setOnReportClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityJumper.intoReportActivity(itemId, itemType, mContext);
                }
            });
        }

        // A blank cover, for example when sharing before the detail has loaded, is replaced by a
        // fixed default image.
        if (StringUtils.isBlank(coverUrl)) {
            coverUrl = "http://img.example/share/default_cover.png";
        }
        String content = getString(R.string.sexbeauty_abstract);

        ShareUtile.ShareInfoBean shareinfo = new ShareUtile.ShareInfoBean();
        // The link is SINGLE_PIC_SHARE followed by the item id, so itemId 42 gives that constant
        // plus "42"; the title is still "" if the detail has not arrived.
        shareinfo.setTitle(titleString).setURL(Constants.SINGLE_PIC_SHARE + itemId).setShareText(content)
                .setImageUrl(coverUrl);
        sharePresenter.setShareInfo(shareinfo);
        sharePresenter.showPopView();
    }

    /**
     * 获取新闻详情，评论及点赞和踩数信息
     */
    private void getMoreData() {
        XXTT_NEWAPi api = new XXTT_NEWAPi();
        api.GetFeedDetail(itemId, itemType, mContext, new XXTT_ApiListener() {

            @Override
            public void onSuccess(ResultModel resultmodel, String obj) {
                model = MyGson.gson.fromJson(obj, XXTT_ArticleDetailMoreModel.class);
                praiseNum = model.getItem().getZan();
                caiNUM = model.getItem().getCai();
                titleString = model.getItem().getTitle();
                isDing = model.getItem().isZan();
                isCai = model.getItem().isCai();
                // article_id must be set before initCAI and initZAN, because both pass it to
                // SetFeedId.
                article_id = model.getItem().getSinglePic().getId();
                coverUrl = model.getItem().getSinglePic().getOriPictureUrl();

                // Dislike is set up before like; if the response marks both as set, each call
                // disables the other view.
                initCAI(isCai, caiNUM);
                initZAN(isDing, praiseNum);
                titleText.setText(model.getItem().getSinglePic().getTitle());

                picURL = model.getItem().getSinglePic().getContent();
                // The header title, cover and parsed model are handed to the comment list so it
                // can show and share the same item.
                abcComment.setCommentData(0, article_id, titleString, itemId, model.getItem().getItemType(),
                        7, coverUrl, model,
                        isJumpCommentList);
                // The header is added before initHttp, so it is in place when the comments load.
                abcComment.addHeaderView(headerview);
                abcComment.initHttp();
                ImageLoaderUtil.showPic(imgSexbeauty, model.getItem().getSinglePic().getContent(),
                        new ImageLoadingListener() {

                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                // The scroll waits for the image, so the header already holds the
                                // picture when the list jumps past it.
                                if (isJumpCommentList) {
                                    abcComment.jumpListPosition(1);
                                }

                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {

                            }
                        });
            }

            @Override
            public void onError(int errcode, String msg) {
                // Only this error code shows the server message and closes the screen; other
                // errors and all failures leave it as it is.
                if (errcode == 800002) {
                    CustomeToast.showToastNoRepeat(mContext, msg);
                    finish();
                }
            }

            @Override
            public void onFailed(int errcode, String msg) {

            }
        });
    }

    /**
     * Sets the like view from the server state, and when already liked, locks the dislike view.
     */
    private void initZAN(boolean isDing, int DingNum) {
        zan.SetFeedId(article_id, DingNum, 7, isDing);
        if (isDing) {
            cai.SetNOclick(false);
        }
        zan.setOnPraisCheckedListener(new PraiseView.OnPraisCheckedListener() {

            @Override
            public void onPraisChecked() {

            }

            @Override
            public void onParisNoChecked() {
                // On onParisNoChecked the like is recorded in the shared sync data for this
                // itemId, and dislike is then locked.
                XXTT_ItemArticleModel.setSyncData(XXTT_ItemArticleModel.SyncType.isZan, itemId, true);
                cai.SetNOclick(false);
            }
        });
    }

    private void initCAI(boolean isCai, int CaiNum) {
        cai.SetFeedId(article_id, CaiNum, 7, isCai);
        if (isCai) {
            zan.SetNOclick(false);
        }
        cai.setOnPraisCheckedListener(new PraiseView.OnPraisCheckedListener() {

            @Override
            public void onPraisChecked() {

            }

            @Override
            public void onParisNoChecked() {
                // Mirrors the like handler: it records the dislike for itemId and locks the like
                // view.
                XXTT_ItemArticleModel.setSyncData(XXTT_ItemArticleModel.SyncType.isCai, itemId, true);
                zan.SetNOclick(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The browser opens on index 0 of a one-picture array built from the loaded content URL.
        ActivityJumper.intoImageBrowserActivity(mContext, new String[] { picURL }, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ToutiaoApplication.bus.unregister(this);
    }

    /* 刷新列表评论数 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are ignored.
        switch (requestCode) {
        case ConstantKey.REQUESTCODE.REQUESTCODE_COMMENT_DETAIL:
            // On this request code the comments are reloaded to refresh the list's comment count.
            if (abcComment != null) {
                abcComment.initHttp();
            }
            break;
        }
    }
}
