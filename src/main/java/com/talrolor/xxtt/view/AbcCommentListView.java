/*
 * Shows an article's comments in a paged list, placed under header views that the caller supplies,
 * and adds a bottom bar that switches between a collapsed row (rela1) and a comment input row
 * (rela3), along with share, collect and jump-to-comments controls. The calls must come in this
 * order: construct, then setCommentData, then addHeaderView, then initHttp, because addHeaderView
 * gives the list commentAdapter and that adapter exists only after setCommentData. mDataSource is
 * the single list shared by the adapter, by paging, by posting and by deletion. getCommentList
 * replaces it on page 0 and appends to it on later pages. While attached, the view is registered
 * on the application bus, so a login event can replay a pending send or report.
 */
package com.talrolor.xxtt.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.otto.Subscribe;
import com.tendcloud.tenddata.TCAgent;
import com.talrolor.api.ApiListener;
import com.talrolor.api.TouTiaoTopicApi;
import com.talrolor.api.common.ConstantKey;
import com.talrolor.model.BusEvent;
import com.talrolor.model.FeedCommentBean;
import com.talrolor.model.XXTT_ArticleDetailMoreModel;
import com.talrolor.model.XXTT_ItemArticleModel;
import com.talrolor.model.reuslt.ResultModel;
import com.talrolor.model.MyCollectionArtDataModel;
import com.talrolor.utils.ActivityJumper;
import com.talrolor.utils.AnimUtils;
import com.talrolor.utils.AppCacheHolder;
import com.talrolor.utils.AppUtils;
import com.talrolor.utils.CustomeToast;
import com.talrolor.utils.DipToPx;
import com.talrolor.utils.MyGson;
import com.talrolor.utils.MyLog;
import com.talrolor.utils.SoftInputUtils;
import com.talrolor.utils.StringUtils;
import com.talrolor.utils.DialogUtils;
import com.talrolor.xxtt.R;
import com.talrolor.xxtt.ToutiaoApplication;
import com.talrolor.xxtt.adapter.ArticleCommentAdapter;
import com.talrolor.xxtt.view.offline.AlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One onClick handles every clickable child, and it dispatches on the clicked view's id.
 */
public class AbcCommentListView extends BaseView implements View.OnClickListener {
    private static String TAG = AbcCommentListView.class.getSimpleName();
    private LinearLayout comm_ll;
    private RelativeLayout comment_head;
    private ArticleCommentAdapter commentAdapter;
    /**
     * When true, the first successful comment load scrolls the list to position 1 and then clears
     * the flag, so the jump happens only once.
     */
    private boolean isJumpCommentList;
    private LinearLayout ll_sofa_;
    private LayoutInflater inflater;
    /**
     * The same list instance is handed to ArticleCommentAdapter, so changes made here show up
     * after notifyDataSetChanged.
     */
    private List<FeedCommentBean.CommentsBean> mDataSource;
    /**
     * Holds a pending post-login action code, and 0 means none. sendBT sets it, SetKey sets it,
     * and LoginSuccess consumes it.
     */
    private int key = 0;
    private XXTT_ArticleDetailMoreModel model;
    /**
     * A toggle for the comment button. It alternates the list selection between position 1 and
     * position 0.
     */
    private Boolean isClickComment = false;
    /**
     * The zero-based page index of the comment list. onLoad increments it, and a failed request
     * steps it back.
     */
    private int page = 0;
    /**
     * Copied from each successful response. onLoad reads it to decide whether another page is
     * requested.
     */
    private int hasMore = 0;
    /**
     * The guests' local collection list. initCache replaces it with the cached JSON when that JSON
     * exists, and CollectORunCollect edits it and writes it back.
     */
    private MyCollectionArtDataModel artDataModel;
    /**
     * The index where a guest's collection entry for this item is inserted or removed. initCache
     * sets it to the last matching cached entry.
     */
    private int collectionIndex;
    private String titleStr;
    private String coverURL;
    private long itemId;
    private int feedId = 0;
    private int topicId = 0;
    private int itemType;
    private int topicType = 0;
    private int CommentList_CommentDetail = 0;

    CustomeListview list_comment_;
    IMMListenerRelativeLayout root_relalayout;
    TextView commentNumbers;
    ImageButton collection_ib;
    RelativeLayout commRela;
    TextView textEd;
    TextView sendBt;
    RelativeLayout rela1;
    EditText sendText;
    RelativeLayout rela3;
    View cover_view;
    FrameLayout shareIbFrame;
    FrameLayout collectionIbFrame;
    TextView measureText;

    /**
     * Looks up ids in the abc_comment_list layout, so it must run after setContentView in
     * initialize.
     */
    private void bindView() {
        textEd = (TextView) findView(R.id.text_ed);
        shareIbFrame = (FrameLayout) findView(R.id.share_ib_frame);
        collectionIbFrame = (FrameLayout) findView(R.id.collection_ib_frame);
        collection_ib = (ImageButton) findView(R.id.collection_ib);
        commentNumbers = (TextView) findView(R.id.comment_numbers);
        commRela = (RelativeLayout) findView(R.id.comm_rela);
        rela1 = (RelativeLayout) findView(R.id.rela_1);
        sendText = (EditText) findView(R.id.send_text);
        sendBt = (TextView) findView(R.id.send_bt);
        rela3 = (RelativeLayout) findView(R.id.rela_3);
        list_comment_ = (CustomeListview) findView(R.id.list_comment_);
        // A hidden TextView that GetLine uses only to measure how many lines each comment takes.
        measureText = (TextView) findView(R.id.comment_content);
        root_relalayout = (IMMListenerRelativeLayout) findView(R.id.root_relalayout);
        cover_view = findView(R.id.cover_view);

        // Each of these goes through onClick. comm_ll gets its listener separately in initialize,
        // because it lives in the inflated header.
        textEd.setOnClickListener(this);
        shareIbFrame.setOnClickListener(this);
        collectionIbFrame.setOnClickListener(this);
        commRela.setOnClickListener(this);
        sendBt.setOnClickListener(this);
    }


    public AbcCommentListView(Context context) {
        super(context);
        // Both constructors run the same initialize, so inflating from XML and building in code
        // give the same state.
        initialize();
    }

    public AbcCommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration makes LoginSuccess receive bus events. The unregister in
        // onDetachedFromWindow pairs with it, so a detached view stops reacting.
        ToutiaoApplication.bus.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ToutiaoApplication.bus.unregister(this);
    }

    private int height = 0;

    public void initialize() {
        // Inflates the layout, binds views, prepares an empty comment list and an empty collection
        // model, and builds the comment header. No request is made here.
        setContentView(R.layout.abc_comment_list);
        bindView();
        mDataSource = new ArrayList<>();
        inflater = LayoutInflater.from(context);
        artDataModel = new MyCollectionArtDataModel();
        // The header row is inflated with no parent. It holds the empty-list placeholder ll_sofa_
        // and comm_ll, which opens the input row.
        comment_head = (RelativeLayout) inflater.inflate(R.layout.abc_comment_header_item, null);
        ll_sofa_ = (LinearLayout) comment_head.findViewById(R.id.ll_sofa_);
        comm_ll = (LinearLayout) comment_head.findViewById(R.id.comm_ll);
        comm_ll.setOnClickListener(this);
        // Starts in the collapsed bar state, with the input row hidden.
        rela1.setVisibility(View.VISIBLE);
        rela3.setVisibility(View.GONE);
        list_comment_.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Wires the send-button enabling and the keyboard-hidden listener. Both need sendText and
        // root_relalayout, which bindView has already bound.
        addTextCHange();
    }

    /**
     * The caller's views are added first and comment_head last, so the comment header follows
     * them. The adapter is set after all headers have been added, and the method returns this for
     * chaining.
     */
    public AbcCommentListView addHeaderView(View... views) {
        for (View view : views) {
            list_comment_.addHeaderView(view);
        }
        list_comment_.addHeaderView(comment_head);
        list_comment_.setAdapter(commentAdapter);
        return this;
    }


    /**
     * Stores the article identifiers, restores the guest collection state, and builds the adapter
     * and the list listeners. A model is required when a user is logged in, because its item's
     * collect flag is read at the end.
     */
    public AbcCommentListView setCommentData(int CommentList_CommentDetail, int topicId, String titleStr, long itemId, int itemType, int topicType, String coverURL, XXTT_ArticleDetailMoreModel model, boolean isJumpCommentList) {
        this.model = model;
        this.topicId = topicId;
        this.titleStr = titleStr;
        this.topicType = topicType;
        this.itemType = itemType;
        this.coverURL = coverURL;
        this.itemId = itemId;
        this.CommentList_CommentDetail = CommentList_CommentDetail;
        this.isJumpCommentList = isJumpCommentList;
        // initCache compares cached keys with itemId, so it has to run after itemId is assigned
        // above.
        initCache();
        commentAdapter = new ArticleCommentAdapter(context, mDataSource, new ArticleCommentAdapter.comment_linearlayoutListener() {
            @Override
            public void onCommentClick(View v, FeedCommentBean.CommentsBean commentsBean) {
                ActivityJumper.intoCommentDetailActivity(context, commentsBean.getId());
            }

            @Override
            public void onCommentDelete(View v, FeedCommentBean.CommentsBean bean) {
                DelComment(bean);
            }

            // A like updates only the local bean: it sets dingFlag and increments ding by one, so
            // a count of 4 becomes 5.
            @Override
            public void onZanClick(int position) {
                mDataSource.get(position).setDingFlag(true);
                mDataSource.get(position).setDing(mDataSource.get(position).getDing() + 1);
            }
        });
        list_comment_.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows don't supply a CommentsBean. A null item, or a failed cast inside
                // the try, leaves bean null, so nothing is opened.
                FeedCommentBean.CommentsBean bean = null;
                try {
                    bean = (FeedCommentBean.CommentsBean) parent.getItemAtPosition(position);
                }catch (Exception e)
                {

                }
                if (null != bean) {
                    ActivityJumper.intoCommentDetailActivity(context, bean.getId());
                }
            }
        });
        // Reached when the list asks for more rows. The request goes out with the
        // already-incremented page, so page 0 is followed by a request for 1.
        list_comment_.setOnLoadListener(new CustomeListview.OnLoadListener() {
            @Override
            public void onLoad() {
                // hasMore 0 means the server reported no further page, so only the loading state
                // is cleared. Otherwise page is advanced before the request.
                if (hasMore == 0) {
                    list_comment_.setLoading(false);
                } else {
                    getCommentList(++page);
                }
            }
        });
        // For logged-in users, the server-side collect flag on the model decides the button state.
        // For guests, the state set by initCache stands.
        if (ToutiaoApplication.user != null) {
            if (model.getItem().isCollect()) {
                collection_ib.setSelected(true);
            } else {
                collection_ib.setSelected(false);
            }
        }
        return this;
    }


    /**
     * Nothing is requested while topicId is 0. Otherwise the list reloads from the first page.
     */
    public AbcCommentListView initHttp() {
        if (topicId != 0) {
            page = 0;
            getCommentList(page);
        }
        return this;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.text_ed) {
            sendtv();
        } else if (id == R.id.share_ib_frame) {
            shareRela();
        } else if (id == R.id.collection_ib_frame) {
            collect_IB();
        } else if (id == R.id.comm_rela) {
            JumpCommentList();
        } else if (id == R.id.send_bt) {
            sendBT();
        } else if (id == R.id.comm_ll) {
            sofaCLick();
        }
    }

    /**
     * Opens the input row exactly as sendtv does, except that the cover view is not shown. The
     * send button is enabled only when the trimmed text is non-empty.
     */
    private void sofaCLick() {
        rela1.setVisibility(View.GONE);
        rela3.setVisibility(View.VISIBLE);
        sendText.setFocusable(true);
        sendText.setFocusableInTouchMode(true);
        sendText.requestFocus();
        SoftInputUtils.showSoftInput(context,sendText);
        if (TextUtils.isEmpty(sendText.getText().toString().trim())) {
            sendBt.setSelected(false);
            sendBt.setEnabled(false);
        } else {
            sendBt.setSelected(true);
            sendBt.setEnabled(true);

        }
    }

    private void shareRela() {
        ToutiaoApplication.bus.post(new BusEvent(ConstantKey.BUS.BUS_ARTICLE_DETAIL_SHARE));
    }

    /**
     * Each tap flips isClickComment. The first tap selects position 1 and the next tap selects
     * position 0, so taps alternate between the comment area and the top.
     */
    private void JumpCommentList() {
        if (!isClickComment) {
            isClickComment = isClickComment ? false : true;
            list_comment_.setSelection(1);
        } else {
            isClickComment = isClickComment ? false : true;
            list_comment_.setSelection(0);
        }
    }

    /**
     * getCount includes the header rows, so position counts headers too. The selection is posted
     * so that it applies after the list has laid out.
     */
    public void jumpListPosition(final int position) {
        if (list_comment_.getCount() > position) {
            list_comment_.post(new Runnable() {
                @Override
                public void run() {
                    list_comment_.setSelection(position);
                }
            });
        }
    }


    /**
     * Switches to the input row, focuses sendText and shows the keyboard. It also shows
     * cover_view, which the keyboard-hidden listener hides again.
     */
    private void sendtv() {
        rela1.setVisibility(View.GONE);
        rela3.setVisibility(View.VISIBLE);
        sendText.setFocusable(true);
        sendText.setFocusableInTouchMode(true);
        sendText.requestFocus();
        SoftInputUtils.showSoftInput(context,sendText);
        cover_view.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(sendText.getText().toString().trim())) {
            sendBt.setSelected(false);
            sendBt.setEnabled(false);
        } else {
            sendBt.setSelected(true);
            sendBt.setEnabled(true);
        }
    }

    /**
     * Guests are sent to login, and the action is recorded so it can be replayed. Logged-in users
     * see their comment inserted at the top right away, and the bar collapses after 200 ms.
     */
    private void sendBT() {
        if (ToutiaoApplication.user == null) {
            CustomeToast.showIMAGEToastNoRepeat(context, "请先登录");
            // resend the comment once login succeeds
            key = ConstantKey.BUS.BUS_LOGIN_SUCCESS_ADD_COMMENT;
            ActivityJumper.intoLoginActivity(context, 0);
        } else {
            FeedCommentBean.CommentsBean commentBean = new FeedCommentBean.CommentsBean();
            commentBean.setContent(sendText.getText().toString().trim());
            commentBean.setCreateTime(System.currentTimeMillis());
            commentBean.setUser(ToutiaoApplication.user);
            // This local bean has no id. A successful post reloads page 0, and that reload clears
            // the list and replaces the bean with the server's copy.
            mDataSource.add(0, commentBean);
            ll_sofa_.setVisibility(View.GONE);
            commentAdapter.notifyDataSetChanged();
            sendText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rela1.setVisibility(View.VISIBLE);
                    rela3.setVisibility(View.GONE);
                    SoftInputUtils.hideSoftInput(context, sendText);
                }
            }, 200);
            // The server request is made only when the trimmed text is non-empty.
            if (!(StringUtils.isEmpty(sendText.getText().toString().trim()))) {
                new TouTiaoTopicApi().AddComment(topicId, sendText.getText().toString().trim(), topicType, 0, 0, -1, context, new ApiListener() {
                    @Override
                    public void onSuccess(Object data, String info) {
                        ResultModel result = (ResultModel) data;
                        // Code 0 scrolls to position 1 and reloads from the first page. Code
                        // 200010 produces no message, and any other code shows a failure toast.
                        if (result.getStatus().getCode() == 0) {
                            list_comment_.setSelection(1);
                            page = 0;
                            getCommentList(page);
                        } else {
                            if(result.getStatus().getCode()==200010)
                            {

                            }else {
                                CustomeToast.showToastNoRepeat(context, "发表评论失败");
                            }
                        }
                        // The field is cleared on every success reply, whatever its code. onFailed
                        // leaves the text in place, so it can be sent again.
                        sendText.setText(null);
                    }

                    @Override
                    public void onFailed(int result, String info) {
                        CustomeToast.showToastNoRepeat(context, "发表评论失败,请检查网络");
                    }
                });
            }
        }
    }


    /**
     * The button's current selected state chooses the action: selected means uncollect (type 2),
     * and otherwise collect (type 1). An analytics event is logged on every tap, before any reply
     * arrives.
     */
    private void collect_IB() {
        Map<String, String> kv = new HashMap<>();
        if (collection_ib.isSelected()) {
            CollectORunCollect(2);
            kv.put("collectOrUncollect", "取消收藏");
        } else {
            CollectORunCollect(1);
            kv.put("collectOrUncollect", "收藏");
        }
        TCAgent.onEvent(context, "文章详情页收藏", "articlePage_Collect");
    }

    /**
     * Requests 20 comments for the given page. The parameter shadows the field, so the failure
     * path writes the field through the outer instance.
     */
    private void getCommentList(final int page) {
       new TouTiaoTopicApi().GetCommentList(topicId, topicType, page, 20, context, new ApiListener() {
            @Override
            public void onSuccess(Object object, String info) {
                // Cleared first, so the loading footer stops on every success reply, whatever its
                // code.
                list_comment_.setLoading(false);
                final ResultModel result = (ResultModel) object;
                if (result.getStatus().getCode() == 0) {
                    MyLog.d(info);
                    if (info != null) {
                        FeedCommentBean feedCommentBean = MyGson.gson.fromJson(info, FeedCommentBean.class);
                        // 0 stops onLoad from requesting further pages.
                        hasMore = feedCommentBean.getHasMore();
                        commentNumbers.setVisibility(View.VISIBLE);
                        // A count of 0 hides the badge, but its text is still set to "0".
                        if (feedCommentBean.getCount() == 0) {
                            commentNumbers.setVisibility(View.GONE);
                        }
                        commentNumbers.setText(String.valueOf(feedCommentBean.getCount()));
                        // Passes the new count for itemId to setSyncData under the commentCount
                        // type.
                        XXTT_ItemArticleModel.setSyncData(XXTT_ItemArticleModel.SyncType.commentCount,itemId,feedCommentBean.getCount());
                        // Page 0 replaces the list, and later pages append. For example, a reload
                        // after posting drops the local placeholder bean.
                        if (page == 0) {
                            mDataSource.clear();
                        }
                        mDataSource.addAll(feedCommentBean.getComments());
                        if (mDataSource.size() == 0) {
                            ll_sofa_.setVisibility(View.VISIBLE);
                        } else {
                            ll_sofa_.setVisibility(View.GONE);
                        }
                        // Line counts are computed before notifyDataSetChanged, so the adapter has
                        // them when the rows are bound.
                        GetLine();
                        comm_ll.setVisibility(View.GONE);
                        commentAdapter.notifyDataSetChanged();
                        if(isJumpCommentList)
                        {
                            isJumpCommentList=false;
                            list_comment_.post(new Runnable() {
                                @Override
                                public void run() {
                                    list_comment_.setSelection(1);
                                }
                            });
                        }
                    } else {
                        commentNumbers.setVisibility(View.GONE);
                        if (mDataSource.size() == 0) {
                            ll_sofa_.setVisibility(View.VISIBLE);
                            list_comment_.setSelection(1);
                        }
                        comm_ll.setVisibility(View.VISIBLE);
                        if(isJumpCommentList)
                        {
                            isJumpCommentList=false;
                            list_comment_.post(new Runnable() {
                                @Override
                                public void run() {
                                    list_comment_.setSelection(1);
                                }
                            });
                        }
                    }
                } else {
                    // A non-zero status shows the server's message. The list is left unchanged.
                    Toast.makeText(context, result.getStatus().getMsg(), Toast.LENGTH_LONG).show();
                }
            }

            // Only result -1 shows the server's info text. Other failures just stop the loading
            // indicator. A failed later page is asked for again on the next pull-up.
            @Override
            public void onFailed(int result, String info) {
                list_comment_.setLoading(false);
                if (page > 0) {
                    // Stepping back means the next onLoad's ++page requests the same page again.
                    // For example, a failed page 3 sets the field to 2, and the next pull-up asks
                    // for 3.
                    AbcCommentListView.this.page = page - 1;
                }
                if (result == -1) {
                    Toast.makeText(context, info, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Does nothing until setCommentData has created the adapter, or while the list is empty. The
     * refresh is posted, so it runs after the current message finishes.
     */
    public void ListnotifyDataSetChanged() {
        if (commentAdapter != null) {
            if (mDataSource != null) {
                if (mDataSource.size() > 0) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            commentAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        }
    }

    /**
     * Both callbacks read sendText's current text. In beforeTextChanged that is still the old
     * text, so the state set by onTextChanged, which sees the new text, is the one that stays.
     */
    private void addTextCHange() {
        sendText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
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

        // Driven by root_relalayout's keyboard detection. Only the hidden event has an effect.
        root_relalayout.setListener(new IMMListenerRelativeLayout.InputWindowListener() {
            @Override
            public void show() {

            }

            @Override
            public void hidden() {

                rela3.setVisibility(View.GONE);
                rela3.post(new Runnable() {
                    @Override
                    public void run() {
                        rela1.setVisibility(View.VISIBLE);
                    }
                });
                cover_view.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The row is removed as soon as the user confirms, before the server replies. onFailed leaves
     * the list as it is. A code-0 reply reloads the list from page 0.
     */
    private void DelComment(final FeedCommentBean.CommentsBean commentsBean) {
        // The confirm listener does all the work. Cancelling just closes the dialog and changes
        // nothing.
        AlertDialog alertDialog = new AlertDialog(context, 0).setTitleText("温馨提示");
        alertDialog.setCancelText(context.getString(R.string.common_cancel));
        alertDialog.setConfirmText("确认");
        alertDialog.setContentText("确认删除此内容?");
        alertDialog.setConfirmClickListener(new AlertDialog.OnClickListener() {
            @Override
            public void onClick(AlertDialog alertDialog) {
                mDataSource.remove(commentsBean);
                commentAdapter.notifyDataSetChanged();
                new TouTiaoTopicApi().CommentDelete(commentsBean.getId(), context, new ApiListener() {
                    @Override
                    public void onSuccess(Object data, String info) {
                        ResultModel model = (ResultModel) data;
                        if (model.getStatus().getCode() == 0) {
                                // Reloading from page 0 brings the list and the count badge back
                                // in line with the server after a delete.
                                page = 0;
                                getCommentList(page);
                                CustomeToast.showToastORshowIMG(context, "删除成功", true);
                        } else {
                            MyLog.i("PopDelORTip", "删除出错");
                        }
                    }

                    @Override
                    public void onFailed(int result, String info) {

                    }
                });
            }
        }).show();
    }

    /**
     * Prompts a guest to log in on the first collect. The flag is saved with a time value of
     * 24*60*60*1000 = 86,400,000 ms, one day. While the flag reads true, the dialog is skipped.
     */
    private void showFirstDialog() {
        if (!AppCacheHolder.getAppCacheHolder().getValueBooleanForKey("collect_first_is_show_dialog_article")) {
            if (ToutiaoApplication.user == null) {
                AppCacheHolder.getAppCacheHolder().saveKeyValueForTime("collect_first_is_show_dialog_article", true, 24 * 60 * 60 * 1000L);
                DialogUtils.showCommonDialog(context, new DialogUtils.DialogMessageBean("登录后云端同步保存收藏，建议先登录", "", "取消", "去登录"), new DialogUtils.OnConfirmClickListener() {
                    @Override
                    public void confirmClickListener() {
                        ActivityJumper.intoLoginActivity(context, 0);
                    }
                });
            }

        }
    }

    /**
     * type 1 collects and type 2 uncollects. Guests are handled locally: the article is added at
     * index collectionIndex, or the entry at collectionIndex is removed, and the whole model is
     * rewritten under collectionArticlesJson. Logged-in users go to the server, and the animation
     * and sync happen only when the reply code is 0.
     */
    private void CollectORunCollect(final int type) {
        if (ToutiaoApplication.user == null) {
            if (model != null) {
                MyLog.i(TAG, "CollectORunCollect:user is null");
                if (type == 1) {
                    showFirstDialog();
                    final XXTT_ItemArticleModel newArticleModel = model.getItem();
                    // Each entry is a single-entry map keyed by the item id as a string. This is
                    // the same shape that initCache matches.
                    Map<String, XXTT_ItemArticleModel> map = new HashMap<>();
                    map.put(String.valueOf(itemId), newArticleModel);
                    artDataModel.getCollections().add(collectionIndex, map);
                    CustomeToast.showToastORshowIMG(context, "收藏成功", true);
                    AnimUtils.enlargeANDnarrowANDenlarge(collection_ib, true);
                    XXTT_ItemArticleModel.setSyncData(XXTT_ItemArticleModel.SyncType.isCollect,itemId,true);
                } else {
                    // Removes whatever sits at collectionIndex, which initCache set to the
                    // matching cached entry.
                    artDataModel.getCollections().remove(collectionIndex);
                    CustomeToast.showToastORshowIMG(context, "取消收藏", true);
                    AnimUtils.enlargeANDnarrowANDenlarge(collection_ib, false);
                    XXTT_ItemArticleModel.setSyncData(XXTT_ItemArticleModel.SyncType.isCollect,itemId,false);
                }
                // Rewrites the whole collection model after each guest collect or uncollect.
                AppCacheHolder.getAppCacheHolder(context).saveKeyValue("collectionArticlesJson", MyGson.gson.toJson(artDataModel));
            }
        } else {
            MyLog.i(TAG, "user is not null");
            // The button's selected state changes through the animation only on a code-0 reply.
            // onFailed does nothing, so a failed request leaves the button as it was.
            new TouTiaoTopicApi().Collect(itemId, itemType, type, context, new ApiListener() {
                @Override
                public void onSuccess(Object data, String info) {
                    ResultModel resultModel = (ResultModel) data;
                    if (resultModel.getStatus().getCode() == 0) {
                        if (type == 1) {
                            CustomeToast.showToastORshowIMG(context, "收藏成功", true);
                            MyLog.i(TAG, "收藏成功");
                            AnimUtils.enlargeANDnarrowANDenlarge(collection_ib, true);
                            XXTT_ItemArticleModel.setSyncData(XXTT_ItemArticleModel.SyncType.isCollect,itemId,true);
                        }
                        if (type == 2) {
                            MyLog.i(TAG, "取消收藏成功");
                            CustomeToast.showToastORshowIMG(context, "取消收藏", true);
                            AnimUtils.enlargeANDnarrowANDenlarge(collection_ib, false);
                            XXTT_ItemArticleModel.setSyncData(XXTT_ItemArticleModel.SyncType.isCollect,itemId,false);
                        }
                    }
                }

                @Override
                public void onFailed(int result, String info) {

                }
            });
        }
    }


    /**
     * Each cached collection entry is a single-entry map keyed by the item id as a string, and
     * only that first key is compared. collectionIndex ends as the last matching index, and stays
     * 0 when nothing matches. If nothing is cached, the empty model from initialize is kept. itemId must
     * already be set when this runs.
     */
    private void initCache() {
        MyLog.i(TAG, "getMoreData:user is null");
        //加载缓存数据
        String collectionArticleJson = AppCacheHolder.getAppCacheHolder(context).getValueForKey("collectionArticlesJson");
        MyLog.i(TAG, "getMoreData:collectionArticlesJson:" + collectionArticleJson);
        if (collectionArticleJson != null) {
            artDataModel = MyGson.gson.fromJson(collectionArticleJson, MyCollectionArtDataModel.class);
        }
        if (artDataModel.getCollections() != null && artDataModel.getCollections().size() > 0) {
            for (int i = 0; i < artDataModel.getCollections().size(); i++) {
                if (artDataModel.getCollections().get(i).entrySet().iterator().next().getKey().equals(String.valueOf(itemId))) {
                    // A match only marks the button selected. When nothing matches, the button
                    // keeps its current state.
                    collection_ib.setSelected(true);
                    collectionIndex = i;
                }
            }
        }
    }


    /**
     * Each comment's content is measured in the hidden measureText at most the phone width minus
     * DipToPx.dip2px(62), with unlimited height. For example, a width of 1080 with 186 subtracted
     * gives a limit of 894 pixels. The resulting line count is stored on the bean.
     */
    private void GetLine() {
        for (int i =0; i < mDataSource.size();i++ ) {
            measureText.setText(mDataSource.get(i).getContent());
            // Measures at most the screen width minus 62 dp, with unlimited height, so
            // getLineCount reflects how the text wraps at that width.
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(AppUtils.getPhoneWidth(context) - DipToPx.dip2px(62), View.MeasureSpec.AT_MOST);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            measureText.measure(widthMeasureSpec, heightMeasureSpec);
            int line = measureText.getLineCount();
            mDataSource.get(i).setLine(line);
        }
    }

    /**
     * Records an action to replay on the next event handled by LoginSuccess.
     * BUS_LOGIN_SUCCESS_ADD_COMMENT resends the comment and BUS_LOGIN_SUCCESS_REPORT opens the
     * report screen.
     */
    public void SetKey(int key) {
        this.key = key;
    }

    @Subscribe
    public void LoginSuccess(BusEvent busEvent) {
        // Only an event whose what is BUS_LOGIN_USER_EVENT replays the action recorded in key. key
        // is reset to 0 afterwards, so each recorded action runs at most once. The replayed sendBT
        // sends whatever sendText holds at that moment.
        if (busEvent.getWhat() == ConstantKey.BUS.BUS_LOGIN_USER_EVENT) {
            // ADD_COMMENT re-runs sendBT now that a user exists. REPORT opens the report screen
            // for this topic. Any other key does nothing.
            switch (key) {
                case ConstantKey.BUS.BUS_LOGIN_SUCCESS_ADD_COMMENT: {
                    sendBT();
                }
                break;
                case ConstantKey.BUS.BUS_LOGIN_SUCCESS_REPORT: {
                    ActivityJumper.intoReportActivity(topicId, topicType, context);
                }
                break;
            }
            // Reset after every login event, so a recorded action runs at most once.
            key = 0;
        }
    }


}
