/*
 * Base class for the app's activities that runs subclass setup in a fixed order, started by
 * setContentView rather than by onCreate. onCreate forwards to the abstract two-argument onCreate.
 * When the subclass calls setContentView there, the layout is set and the title-bar flags are
 * stored. init then creates the image loader, Gson and context, wires the title bar, and calls
 * initView, initialize, initClickListener and initHttpListener in that order. The class also
 * offers helpers for starting activities, loading images and inflating a list footer, and it
 * reports resume and pause to Umeng analytics.
 */
package com.talrolor.xxtt.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;
import com.talrolor.utils.MyLog;
import com.talrolor.utils.StringUtils;
import com.talrolor.xxtt.R;

/**
 * 程序中的Activity基类
 */

public abstract class BaseActivity extends AppCompatActivity {
    public static final String BASE_TAG = "BaseActivity";
    protected TextView title, title2;
    protected RelativeLayout titlebar;
    protected LinearLayout back_layout;
    protected RelativeLayout right_layout;
    protected ImageView back_img, right_img;
    /**
     * These three flags are overwritten by every setContentView call before the title bar is
     * built.
     */
    private boolean enabledTitleBar = true; // 加载Activity是否需要加载TitleBar
    private boolean isShowTitle2 = true; // 在TitleBar中是否现实Title2
    private boolean isShowRightImg = true; // 在TitleBar中是否现实右侧LOGO
    /**
     * Holds this placeholder until init replaces it with the concrete class name.
     */
    protected String TAG = "TAG is null!";
    private Intent mIntent = null;
    private boolean mIsRegisterReceiver = false;
    private ProgressBar mProgressBar;
    private ImageView mProgressImage;
    /**
     * Set only in init, so it is null until setContentView has run.
     */
    protected Context mContext ;
    protected ImageLoader loader;
    protected Gson gson;
    protected DisplayImageOptions displayImageOptions;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subclass receives BASE_TAG, not its own class name.
        onCreate(savedInstanceState, BASE_TAG);
    }

    protected abstract void onCreate(Bundle savedInstanceState, String tag);

    @Override
    public void setContentView(int layoutResID) {
        // Plain setContentView means: title bar on, title2 shown, right image hidden.
        setContentView(layoutResID, true, true, false);
    }

    public void setContentView(int layoutResID, boolean enabledTitleBar, boolean isShowTitle2, boolean isShowRightImg) {
        // The layout must be set first because initTitleBar and initView look up views inside it.
        super.setContentView(layoutResID);
        this.enabledTitleBar = enabledTitleBar;
        this.isShowTitle2 = isShowTitle2;
        this.isShowRightImg = isShowRightImg;
        init();
    }

    public void setContentView(int layoutResID, boolean enabledTitleBar) {
        setContentView(layoutResID, enabledTitleBar, true, false);
    }

    protected void init() {
        // getClass returns the concrete subclass, so logs carry its full name.
        TAG = getClass().getName();
        mContext=this;
        loader = ImageLoader.getInstance();
        loader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        gson = new GsonBuilder().create();
        // The title bar is wired before initView, so subclass hooks can already use title, title2
        // and right_img.
        initTitleBar();
        initView();
        initialize();
        initClickListener();
        initHttpListener();

    }

    /**
     * Title是否显示
     *
     * @param isShow true为显示，false为不显示
     */
    public void setIsShowTitleLayout(boolean isShow) {
        // Does nothing when the title bar is disabled, because titlebar is then never looked up
        // and stays null.
        if (enabledTitleBar) {
            if (isShow) {
                titlebar.setVisibility(View.VISIBLE);
            } else {
                titlebar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 在生命周期函数中初始化View控件
     */
    protected abstract void initView();

    /**
     * 在生命周期函数中初始化值、变量
     */
    protected abstract void initialize();

    /**
     * 在生命周期函数中初始化设置点击事件监听器
     */
    protected abstract void initClickListener();

    /**
     * 在生命周期函数中初始化设置访问网络监听器
     */
    protected abstract void initHttpListener();

    /**
     * 初始化标题栏
     */
    protected void initTitleBar() {
        // When disabled, none of these fields is looked up. Each setter below checks the same flag
        // before it touches them.
        if (enabledTitleBar) {
            titlebar = (RelativeLayout) findViewById(R.id.titlebar);
            back_layout = (LinearLayout) findViewById(R.id.back_layout);
            right_layout = (RelativeLayout) findViewById(R.id.right_layout);
            title = (TextView) findViewById(R.id.title);
            title2 = (TextView) findViewById(R.id.title2);
            right_img = (ImageView) findViewById(R.id.right_img);
            back_img = (ImageView) findViewById(R.id.back);

            back_layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onClickBack();
                }
            });

            right_layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onClickRightLayout();
                }
            });

            titlebar.setVisibility(View.VISIBLE);

            if (!isShowTitle2) {
                title2.setVisibility(View.GONE);
            }

            if (!isShowRightImg) {
                right_img.setVisibility(View.GONE);
            }

            // The whole right layout is removed only when both parts are hidden. With plain
            // setContentView, title2 is shown, so right_layout stays visible.
            if (!isShowRightImg && !isShowTitle2) {
                MyLog.i(TAG, "Don't show right layout.");
                right_layout.setVisibility(View.GONE);
                right_img.setVisibility(View.GONE);
            }
        }

    }

    protected void setTitleText(String titleText) {
        if (enabledTitleBar) {
            title.setText(titleText);
        }
    }

    protected void setTitle2Text(String title2Text) {
        // Also checks isShowTitle2, so text is not written into a title2 view that was hidden.
        if (enabledTitleBar && isShowTitle2) {
            title2.setText(title2Text);
        }
    }

    protected void setRightImg(int drawable) {
        if (enabledTitleBar && isShowRightImg) {
            right_img.setImageResource(drawable);
        }
    }

    /**
     * 点击返回按钮时执行的事件
     */
    protected void onClickBack() {
        // The default back action closes this activity; subclasses may override it.
        finish();
    }

    /**
     * 点击右侧布局时执行的事件
     */
    protected abstract void onClickRightLayout();

    public View findView(int id) {
        return findViewById(id);
    }

    public void startIntent(Class<?> cls) {
        startIntent(this, cls);
    }

    public void startIntent(Class<?> cls, Bundle bundle) {
        startIntent(this, cls, bundle);
    }

    public void startIntent(Context context, Class<?> cls) {
        startIntent(context, cls, null);
    }

    /**
     * The target is started from the given context, and a null bundle means no extras are added.
     */
    public void startIntent(Context context, Class<?> cls, Bundle bundle) {
        // mIntent keeps only the most recent intent and is replaced on each call.
        mIntent = new Intent(context, cls);
        if (bundle != null) {
            mIntent.putExtras(bundle);
        }

        context.startActivity(mIntent);
    }

    public void startActivityForResult(Class<?> cls, int requestCode) {
        mIntent = new Intent(this, cls);
        startActivityForResult(mIntent, requestCode);
    }

    public void showPic(ImageView imgView,String url){
        // A blank URL shows the loading placeholder drawable instead of fetching anything.
        if(StringUtils.isBlank(url)){
            imgView.setImageResource(R.drawable.ic_loading_study_m);
        }else if(imgView!=null){
            loader.displayImage(url,imgView, displayImageOptions);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent needs matching onResume and onPause calls from each activity to track its
        // sessions.
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    /**
     * 加载更多底栏
     */
    public View createFooterView( ){
        // Uses mContext, so this works only after init has run through setContentView.
        return LayoutInflater.from(mContext).inflate(R.layout.listview_footer, null);
    }

    private void createProgressBar() {
        // android.R.id.content is the activity's root frame, so the bar is laid over the content,
        // centred at its natural size.
        FrameLayout rootFrameLayout = (FrameLayout) findViewById(android.R.id.content);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        layoutParams.gravity = Gravity.CENTER;
        mProgressBar = new ProgressBar(mContext);
        mProgressBar.setLayoutParams(layoutParams);
        mProgressBar.setVisibility(View.VISIBLE);
        rootFrameLayout.addView(mProgressBar);
    }

}
