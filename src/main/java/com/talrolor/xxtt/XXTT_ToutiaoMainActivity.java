/*
 * Hosts the main screen: the home fragment in the content frame, a side drawer, a guide overlay,
 * an update prompt and a double back press to exit. initView marks the first launch as done,
 * registers on the bus and creates the DrawerView, and initialize puts NewHomeFragment into
 * content_frame. initHttpListener asks the server for version info and, when the server version is
 * newer, inflates an update panel from a ViewStub. Bus events with code 1314 toggle the drawer,
 * and the DrawerView follows the activity's onResume and onDestroy. isExit is shared between
 * back-key presses and a timer thread.
 */
package com.talrolor.xxtt;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.otto.Subscribe;
import com.talrolor.api.ApiListener;
import com.talrolor.api.TouTiaoTopicApi;
import com.talrolor.api.common.ConstantKey;
import com.talrolor.model.BusEvent;
import com.talrolor.model.reuslt.ResultModel;
import com.talrolor.utils.AppCacheHolder;
import com.talrolor.utils.AppUtils;
import com.talrolor.utils.CustomeToast;
import com.talrolor.utils.MyLog;
import com.talrolor.xxtt.base.BaseActivity;
import com.talrolor.xxtt.fragment.NewHomeFragment;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class XXTT_ToutiaoMainActivity extends BaseActivity {

    /**
     * Set in initialize; replaceFragment dereferences it, so it must not be called earlier.
     */
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private NewHomeFragment newHomeFragment;
    /**
     * True for two seconds after the first back press; during that time a second press exits.
     */
    private boolean isExit = false;
    View img_guide_Customize;

    FrameLayout contentFrame;
    RelativeLayout rlRoot;
    DrawerLayout drawerLayout;
    /**
     * Created in initView; opendrawer, onResume and onDestroy all dereference it.
     */
    private DrawerView drawerView;

    private void bindView() {
        contentFrame = (FrameLayout) findView(R.id.content_frame);
        drawerLayout = (DrawerLayout) findView(R.id.drawer_layout);
        rlRoot = (RelativeLayout) findView(R.id.rl_root);
        img_guide_Customize = findView(R.id.img_guide_Customize);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState, String tag) {
        setTheme(R.style.AppActivityTheme);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.xxtt_toutiao_activity_main, false, false, false);
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initView() {
        // The first-launch marker is stored as "0" both in the cache and in the static application
        // field.
        AppCacheHolder.getAppCacheHolder(mContext).saveKeyValue("isFirst", "0");
        ToutiaoApplication.isFirst = 0;
        bindView();
        // Lets opendrawer receive bus events until onDestroy unregisters the activity.
        ToutiaoApplication.bus.register(this);
        drawerView = new DrawerView(this);
        drawerView.onCreate();
    }

    @Override
    protected void initialize() {
        newHomeFragment = new NewHomeFragment();
        fragmentManager = getSupportFragmentManager();
        replaceFragment(newHomeFragment);
    }

    @Override
    protected void initClickListener() {
        // The guide shows while the cached flag is not true; tapping it saves true, so later
        // launches skip it.
        Boolean guideShown = AppCacheHolder.getAppCacheHolder().getValueBooleanForKey(ConstantKey.NOT_SHOW_IMAGE_GUIDE);
        if (!guideShown) {
            img_guide_Customize.setVisibility(View.VISIBLE);
            img_guide_Customize.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppCacheHolder.getAppCacheHolder().saveKeyValue(ConstantKey.NOT_SHOW_IMAGE_GUIDE, true);
                    img_guide_Customize.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    protected void initHttpListener() {
        new TouTiaoTopicApi().CommonVersion(mContext, new ApiListener() {

            @Override
            public void onFailed(int errcode, String msg) {
            }

            @Override
            public void onSuccess(Object resultObj, String obj) {
                ResultModel resultModel = (ResultModel) resultObj;
                // A status code of 0 leads to the version check; any other code shows the server's
                // message as a toast.
                if (resultModel.getStatus().getCode() == 0) {
                    try {
                        JSONObject json = new JSONObject(obj);
                        String curversion = AppUtils.getAppVersionName(mContext);
                        // Version names are compared part by part as numbers, and only a negative
                        // result opens the prompt. For example "2.9.0" against "2.10.0" gives a
                        // negative diff.
                        int diff = AppUtils.compareVersionName(curversion, json.getString("version"));
                        if (diff < 0) {
                            // If any of these JSON keys is missing, a JSONException is thrown and
                            // caught, and no prompt appears.
                            showUpdateDialognew(json.getString("description"), json.getString("download"),
                                    json.getString("version"), json.getInt("force"));
                        } else {
                            MyLog.d("暂无更新");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    CustomeToast.showToastNoRepeat(mContext, resultModel.getStatus().getMsg());
                }

            }
        });
    }

    @Override
    protected void onClickRightLayout() {
    }

    public void replaceFragment(Fragment fragment) {
        fragmentTransaction = fragmentManager.beginTransaction();
        // Replacing removes whatever fragment content_frame held; commit runs the change
        // asynchronously.
        fragmentTransaction.replace(R.id.content_frame, fragment);
        fragmentTransaction.commit();
    }

    @Subscribe
    public void opendrawer(BusEvent busEvent) {
        // Events with other codes are ignored; this one opens the left drawer when closed and
        // closes it when open.
        if (busEvent.getWhat() == 1314) {
            if (!drawerView.isDrawerOpen(Gravity.LEFT)) {
                drawerView.openDrawer();
            } else {
                drawerView.closeDrawer();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        drawerView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ToutiaoApplication.bus.unregister(this);
        drawerView.onDestroy();
    }

    private void showUpdateDialog(String content, final String url, String version,
                                 final int force) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(null);
        builder.setMessage(null);
        // With force 0 the dialog can be cancelled; otherwise the back key and outside taps cannot
        // dismiss it.
        if (force == 0) {
            builder.setCancelable(true);
        } else {
            builder.setCancelable(false);
        }

        View inflate = View.inflate(this, R.layout.xxtt_toutiao_update_dialog, null);

        builder.setView(inflate);
        builder.create().show();
    }
    View v_update_pop;

    private void showUpdateDialognew(String content, final String url, String version,
                                     final int force){
        // The stub is inflated only once and the view is cached, because a ViewStub leaves the
        // hierarchy after inflating and cannot be inflated again.
        if (v_update_pop == null) {
            ViewStub vs_update_pop = (ViewStub)findViewById(R.id.vs_update_pop);
            v_update_pop = vs_update_pop.inflate();
        }
        TextView tv_update_title = (TextView) v_update_pop.findViewById(R.id.tv_update_title);
        // An empty version or description keeps the text from the layout.
        if (!TextUtils.isEmpty(version)) {
            tv_update_title.setText("请升级APP至版本"+version);
        }
        TextView tv_update_content = (TextView) v_update_pop.findViewById(R.id.tv_update_content);
        if (!TextUtils.isEmpty(content)) {
            tv_update_content.setText(content);
        }
        Button btn_update = (Button) v_update_pop.findViewById(R.id.btn_update);
        // The update button opens the download URL with ACTION_VIEW and hides the panel whatever
        // force is.
        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                startActivity(intent);
                v_update_pop.setVisibility(View.GONE);
            }
        });
        // Tapping the dimmed area hides the panel only when force is 0, so a forced update stays
        // on screen.
        v_update_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (force == 0) {
                    v_update_pop.setVisibility(View.GONE);
                }
            }
        });
        // The empty listener makes the card consume taps, so taps on it do not reach the outer
        // view's hide handler.
        v_update_pop.findViewById(R.id.ll_update_pop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        v_update_pop.findViewById(R.id.v_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (force == 0) {
                    v_update_pop.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys other than back get the default handling; back never reaches super.onKeyDown, so
        // exitBy2Click takes its place.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        exitBy2Click();
        return false;
    }

    /**
     * Example: presses at 0 s and 1.5 s exit, while presses at 0 s and 2.5 s each show the toast
     * again, because the timer has reset isExit.
     */
    private void exitBy2Click() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(mContext, "再按一次退出", Toast.LENGTH_LONG).show();
            // The TimerTask runs on the Timer's own thread, which is where isExit gets cleared.
            Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {

                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);
        } else {
            // After onTerminate and finish, System.exit(0) ends the whole process.
            ToutiaoApplication.getInstance().onTerminate();
            finish();
            System.exit(0);
        }

    }
}
