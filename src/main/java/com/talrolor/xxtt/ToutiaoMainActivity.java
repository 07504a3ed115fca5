/*
 * Runs the app's main screen. A tab bar swaps one of four fragments into a single content
 * container and logs each tap as an analytics event. The activity listens on the app's event bus
 * for a Boolean that shows or hides the tab bar's message dot. On creation it stores "0" as the
 * first-run flag, then asks the server for version info and may show an update dialog. initialize
 * depends on initView having set tabView, and it must run before any tab switch, because it
 * creates the fragments and the fragment manager that switchTab and replaceFragment use.
 */
package com.talrolor.xxtt;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.Toast;

import com.apkfuns.logutils.LogUtils;
import com.squareup.otto.Subscribe;
import com.umeng.analytics.MobclickAgent;
import com.talrolor.api.ApiListener;
import com.talrolor.api.TouTiaoTopicApi;
import com.talrolor.model.reuslt.ResultModel;
import com.talrolor.utils.AppCacheHolder;
import com.talrolor.utils.AppUtils;
import com.talrolor.utils.CustomeToast;
import com.talrolor.xxtt.base.BaseActivity;
import com.talrolor.xxtt.fragment.FoundFragment;
import com.talrolor.xxtt.fragment.MyFragment;
import com.talrolor.xxtt.fragment.NewHomeFragment;
import com.talrolor.xxtt.fragment.VideoFragment;
import com.talrolor.xxtt.view.TabView;
import com.talrolor.xxtt.view.TabViewListener;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ToutiaoMainActivity extends BaseActivity implements TabViewListener {
    private FoundFragment foundFragment;
    private VideoFragment videoFragment;
    private MyFragment myFragment;
    private NewHomeFragment newHomeFragment;
    private FragmentManager fragmentManager;
    /**
     * Holds the most recent transaction. It is replaced on every replaceFragment call and is not
     * reused after commit.
     */
    private FragmentTransaction fragmentTransaction;

    private ToutiaoMainActivity instance;

    private TabView tabView;

    @Override
    protected void onCreate(Bundle savedInstanceState, String tag) {
        setContentView(R.layout.toutiao_activity_main, false, false, false);
        // Writes the same "0" to the persistent cache and to the in-memory application field, so
        // both copies agree from here on.
        AppCacheHolder.getAppCacheHolder(mContext).saveKeyValue("isFirst", "0");
        ToutiaoApplication.isFirst = 0;
        instance = this;
    }

    @Override
    protected void initView() {
        // This registration is undone in onDestroy. While it is active, each Boolean posted on the
        // bus reaches isShowDot.
        ToutiaoApplication.bus.register(this);
        tabView = (TabView) findViewById(R.id.tab);
        tabView.setTabViewListener(this);
    }

    @Override
    protected void initialize() {

        // Each fragment is built once here and reused on every switch, so returning to a tab shows
        // the same instance again.
        videoFragment=new VideoFragment();
        foundFragment=new FoundFragment();
        myFragment=new MyFragment();
        newHomeFragment=new NewHomeFragment();
        fragmentManager=getSupportFragmentManager();

        // 23 is the id that switchTab maps to the home tab, so the highlighted tab matches the
        // fragment shown on the next line.
        tabView.setCurrentPosition(23);
        replaceFragment(newHomeFragment);

    }

    @Override
    protected void initClickListener() {
    }

    @Override
    protected void initHttpListener() {
        TouTiaoTopicApi api = new TouTiaoTopicApi();
        api.CommonVersion(mContext, new ApiListener() {
            @Override
            public void onSuccess(Object object, String info) {
                // A non-zero status shows the server's message. A JSON parse error only prints a
                // stack trace and no dialog appears. A network failure (onFailed) does nothing.
                ResultModel resultModel = (ResultModel) object;
                if (resultModel.getStatus().getCode() == 0) {
                    try {
                        JSONObject json = new JSONObject(info);
                        // The update is offered only when the local version name is older than the
                        // server's version, compared part by part as numbers.
                        if (AppUtils.compareVersionName(AppUtils.getAppVersionName(mContext), json.getString("version")) < 0)
                            showUpdateDialog(json.getString("description"), json.getString("download"), json.getString("version"), json.getInt("force"));
                        else LogUtils.d("暂无更新");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    CustomeToast.showToastNoRepeat(mContext, resultModel.getStatus().getMsg());
                }

            }

            @Override
            public void onFailed(int ecode, String emsg) {

            }
        });
    }

    @Override
    protected void onClickBack() {

    }

    @Override
    protected void onClickRightLayout() {

    }

    @Override
    public void switchTab(int tabId) {
        HashMap<String, String> map = new HashMap<String, String>();
        // An id other than 23 to 26 leaves the shown fragment unchanged, but the event below is
        // still sent, with an empty map.
        switch (tabId) {
            case 23:
                map.put("tab", "TAB_HOME");
                replaceFragment(newHomeFragment);
                break;
            case 24:
                map.put("tab", "TAB_VIDEO");
                replaceFragment(videoFragment);
                break;
            case 25:
                map.put("tab", "TAB_TOPIC");
                replaceFragment(foundFragment);
                break;
            case 26:
                map.put("tab", "TAB_MY");
                replaceFragment(myFragment);
                break;
        }
        MobclickAgent.onEvent(mContext, "PageTabClick", map);

    }

    /**
     * Replaces whatever fragment is in R.id.content with the given one. It needs fragmentManager,
     * which initialize sets.
     */
    public void replaceFragment(Fragment fragment) {
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.content, fragment);
        fragmentTransaction.commit();
    }


    @Subscribe
    public void isShowDot(Boolean show) {
        this.tabView.setMsg_dot(show);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ToutiaoApplication.bus.unregister(this);
    }


    private void showUpdateDialog(String description, final String downloadUrl, String version, int force) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(android.R.drawable.ic_dialog_info); //设置标题的图片
        builder.setTitle("请升级APP至版本" + version); //设置对话框的标题
        builder.setMessage(description);
        // When force is 0, a tap outside the dialog closes it. Any other value keeps it open
        // against outside taps and the back key, and offers no cancel button.
        if (force == 0)
            builder.setCancelable(true);// true：点击对话框以外的区域是否让对话框消失
        else
            builder.setCancelable(false);

        //设置正面按钮
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Hands the download link to whichever app handles the VIEW action for that URI,
                // usually a browser.
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(downloadUrl);
                intent.setData(content_url);
                startActivity(intent);
            }
        });

        //设置反面按钮
        if (force == 0)
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
        builder.create().show();
    }

    /**
     * True for the two seconds after a first back press. A second press inside that window exits
     * the app.
     */
    private boolean isExit = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click();
        }
        // Every key, back included, is reported as not handled after the check above.
        return false;

    }

    private void exitBy2Click() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(mContext, "再按一次退出", Toast.LENGTH_LONG).show();
            // A new Timer is made each time the window opens. Its task clears isExit after 2000
            // ms, so a press after that counts as a first press again.
            Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 将退出标志置为false
                }
            }, 2000); // 2秒内按下返回键两次才能退出
        } else {
            finish();
            // finish closes this activity, then System.exit ends the whole process.
            System.exit(0);
        }
    }

}
