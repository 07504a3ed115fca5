package com.talrolor.xxtt;

import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.tendcloud.tenddata.TCAgent;
import com.talrolor.api.common.ConstantKey;
import com.talrolor.model.BusEvent;
import com.talrolor.model.my.UserModel;
import com.talrolor.utils.ActivityJumper;
import com.talrolor.utils.AppCacheHolder;
import com.talrolor.utils.ImageLoaderUtil;
import com.talrolor.utils.MyGson;
import com.talrolor.utils.DialogUtils;
import com.talrolor.xxtt.utils.HaveMessageUtil;
import com.talrolor.xxtt.view.CircleImageView;

/**
 * 主页侧滑菜单，宿主activity需调用onCreate、onResume和onDestroy
 */
public class DrawerView extends DrawerLayout.SimpleDrawerListener implements View.OnClickListener
{
    private XXTT_ToutiaoMainActivity mainActivity;
    public DrawerLayout mDrawerLayout = null;
    public CircleImageView iv_usericon;
    public TextView tv_username;
    public RelativeLayout rl_setting, rl_collect, rl_fankui, rl_message;
    private View ll_invite_friends, ll_my_activity;
    public ImageView msg_dot, msg_dot_tou, activity_msg_dot;
    private int systemCount = 0, userCount = 0;
    private int currentActivityID = 0;
    private int latestActivityID = 0;
    private HaveMessageUtil haveMessageUtil = new HaveMessageUtil();

    /**
     * Views are looked up by id, so construct this after the activity's content, including
     * drawer_layout, is set.
     */
    public DrawerView(XXTT_ToutiaoMainActivity mainActivity)
    {
        this.mainActivity = mainActivity;
        // Id of the last activity the user has already seen. The activity dot appears only for a
        // larger id.
        currentActivityID = AppCacheHolder.getAppCacheHolder().getValueIntForKey("activityID");
        initView();
        initClick();
    }

    private void initView()
    {
        this.mDrawerLayout = (DrawerLayout) mainActivity.findViewById(R.id.drawer_layout);
        this.iv_usericon = (CircleImageView) mainActivity.findViewById(R.id.iv_usericon);
        this.tv_username = (TextView) mainActivity.findViewById(R.id.tv_username);
        this.rl_collect = (RelativeLayout) mainActivity.findViewById(R.id.rl_collect);
        this.rl_fankui = (RelativeLayout) mainActivity.findViewById(R.id.rl_fankui);
        this.rl_message = (RelativeLayout) mainActivity.findViewById(R.id.rl_message);
        this.rl_setting = (RelativeLayout) mainActivity.findViewById(R.id.rl_setting);
        this.msg_dot = (ImageView) mainActivity.findViewById(R.id.msg_dot);
        this.msg_dot_tou = (ImageView) mainActivity.findViewById(R.id.msg_dot_tou);
        activity_msg_dot = (ImageView) mainActivity.findViewById(R.id.activity_msg_dot);
        ll_invite_friends = mainActivity.findViewById(R.id.ll_invite_friends);
        ll_my_activity = mainActivity.findViewById(R.id.ll_my_activity);
    }

    private void initClick()
    {

        iv_usericon.setOnClickListener(this);
        tv_username.setOnClickListener(this);
        rl_collect.setOnClickListener(this);
        rl_fankui.setOnClickListener(this);
        rl_message.setOnClickListener(this);
        rl_setting.setOnClickListener(this);
        ll_invite_friends.setOnClickListener(this);
        ll_my_activity.setOnClickListener(this);

        // Replaces any drawer listener set earlier. onDrawerOpened then refreshes the message
        // state.
        mDrawerLayout.setDrawerListener(this);

        haveMessageUtil.setHaveMessageListener(new HaveMessageUtil.HaveMessageI()
        {
            @Override
            public void haveMessage(boolean have, int systemNumber, int userNumber, int activityID)
            {
                // Stored even when no dot is shown, so goneActivityDot saves the latest id the
                // server reported.
                latestActivityID = activityID;
                // Looks up the dots again if they were missing at construction time.
                if (msg_dot_tou == null || activity_msg_dot == null)
                {
                    msg_dot_tou = (ImageView) mainActivity.findViewById(R.id.msg_dot_tou);
                    activity_msg_dot = (ImageView) mainActivity.findViewById(R.id.activity_msg_dot);
                }
                if (msg_dot_tou != null && activity_msg_dot != null)
                {
                    // Counts are stored only when one of them is non-zero. Otherwise systemCount and
                    // userCount keep their previous values, and those are passed to the message screen.
                    if (have && (systemNumber != 0 || userNumber != 0))
                    {
                        msg_dot.setVisibility(View.VISIBLE);
                        msg_dot_tou.setVisibility(View.VISIBLE);
                        systemCount = systemNumber;
                        userCount = userNumber;
                    } else
                    {
                        msg_dot.setVisibility(View.GONE);
                        msg_dot_tou.setVisibility(View.GONE);
                    }
                    // The activity dot needs both have and an id newer than the saved one.
                    if (have && currentActivityID < activityID)
                    {
                        activity_msg_dot.setVisibility(View.VISIBLE);
                    } else
                    {
                        activity_msg_dot.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.iv_usericon)
        {
            startUserActivity();
        } else if (id == R.id.rl_collect)
        {
            TCAgent.onEvent(mainActivity, "我的收藏", "PageMineMyCollect");
            mainActivity.startIntent(XXTT_MyCollectionActivity.class, null);
        } else if (id == R.id.rl_fankui)
        {
            // Feedback needs a signed-in user; otherwise a prompt dialog is shown.
            if (ToutiaoApplication.user == null)
            {
                DialogUtils.showLoginDialog(mainActivity, 0);
            } else
            {
                mainActivity.startIntent(TtAdviceActivity.class, null);
            }
        } else if (id == R.id.rl_message)
        {
            TCAgent.onEvent(mainActivity, "我的消息", "PageMineMessage");
            ActivityJumper.intoMessageActivity(systemCount, userCount, mainActivity);
        } else if (id == R.id.rl_setting)
        {
            mainActivity.startIntent(TtSettingActivity.class, null);
        } else if (id == R.id.ll_invite_friends)
        {
            mainActivity.startIntent(XXTT_InviteFriendsActivity.class, null);
        } else if (id == R.id.ll_my_activity)
        {
            TCAgent.onEvent(mainActivity, "点击最新活动", "PageMine_newactivity");
            mainActivity.startIntent(NewAActivity.class, null);
        }
    }

    private void startUserActivity()
    {
        if (ToutiaoApplication.user == null)
        {
            ActivityJumper.intoLoginActivity(mainActivity, 0);
        } else
        {
            mainActivity.startIntent(TtUserInfoActivity.class, null);
        }
    }

    public void openDrawer()
    {
        mDrawerLayout.openDrawer(Gravity.LEFT);
    }

    public void closeDrawer()
    {
        mDrawerLayout.closeDrawers();
    }

    public void setDrawerFocusable(boolean bool)
    {
        mDrawerLayout.setFocusable(bool);
        if (bool)
        {
            mDrawerLayout.requestFocus();
        }
    }

    /**
     * The argument is a drawer gravity such as Gravity.LEFT.
     */
    public boolean isDrawerOpen(int gravity)
    {
        return mDrawerLayout.isDrawerOpen(gravity);
    }

    public void onResume()
    {
        // Nothing can be updated until the views have been found.
        if (mainActivity == null || iv_usericon == null)
        {
            return;
        }
        String userJson = AppCacheHolder.getAppCacheHolder(mainActivity).getValueForKey("user");
        UserModel userModel;
        // An empty cached "user" means signed out. A non-empty one must be UserModel JSON.
        if (TextUtils.isEmpty(userJson))
        {
            userModel = null;
        } else
        {
            userModel = MyGson.gson.fromJson(userJson, UserModel.class);
        }
        if (userModel != null)
        {
            ImageLoaderUtil.showPic(iv_usericon, userModel.getHeadUrl());
            tv_username.setText(userModel.getName());
        } else
        {
            iv_usericon.setImageResource(R.drawable.ic_people_red);
            tv_username.setText("未登录");
        }
        // Refreshes the red dots on every resume.
        haveMessageUtil.http();
    }

    @Override
    public void onDrawerOpened(View drawerView)
    {
        haveMessageUtil.http();
    }

    public void onCreate() {
        haveMessageUtil.onCreate();
        // Registering lets goneActivityDot receive bus events. Call onDestroy once for each
        // onCreate, because Otto rejects unregistering an object that is not registered.
        ToutiaoApplication.bus.register(this);
    }

    public void onDestroy() {
        ToutiaoApplication.bus.unregister(this);
        haveMessageUtil.onDestory();
    }
    @Subscribe
    public void goneActivityDot(BusEvent busEvent){
        // Only this event code clears the dot. The saved latestActivityID keeps the dot hidden, across
        // restarts too, until a newer id arrives.
        if(busEvent.getWhat()== ConstantKey.BUS.BUS_ACTIVITY_RED_DOT){
            activity_msg_dot.setVisibility(View.GONE);
            currentActivityID=latestActivityID;
            AppCacheHolder.getAppCacheHolder().saveKeyValue("activityID",latestActivityID);
        }
    }
}
