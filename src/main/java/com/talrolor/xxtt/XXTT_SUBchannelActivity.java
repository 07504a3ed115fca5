/*
 * Opens one sub-channel, built from the intent extras, in a single-page pager and lets the user
 * pin it to their channels. initView builds the channel bean and adapter, and initialize hides the
 * add row when the channel is already subscribed. Tapping the add button puts the bean into the
 * shared subscribed list and sends the add request to the server. After that tap, finish posts a
 * bus event and returns RESULT_OK to the caller.
 */
package com.talrolor.xxtt;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.talrolor.api.XXTT_ApiListenerImp;
import com.talrolor.api.XXTT_NEWAPi;
import com.talrolor.api.common.ConstantKey;
import com.talrolor.model.BusEvent;
import com.talrolor.model.XXTT_ChannelModel;
import com.talrolor.utils.CustomeToast;
import com.talrolor.xxtt.base.BaseActivity;
import com.talrolor.xxtt.channelselect.demochannel.ChannelActivity;
import com.talrolor.xxtt.fragment.NewHomeFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 子频道 界面
 */

public class XXTT_SUBchannelActivity extends BaseActivity implements View.OnClickListener{
    private ViewPager viewPager;
    private NewHomeFragmentPagerAdapter pagerAdapter;
    /**
     * Holds only the channel built in initView, so the pager shows a single page.
     */
    List<XXTT_ChannelModel.ChannelsBean>  subChannelModels  = new ArrayList<>();
    private View tv_add_channel;
    private View rl_add_channel;
    private XXTT_ChannelModel.ChannelsBean channelsBean;
    //是否在关闭页面时发送事件，通知首页显示当前频道。默认不发送，只有点击添加后才发送
    private boolean addShowChannel = false;
    @Override
    protected void onCreate(Bundle savedInstanceState, String tag) {
        setContentView(R.layout.xxtt_toutiao_subchannelactivity, true,false, false);
    }

    @Override
    protected void initView()
    {
         viewPager = (ViewPager) findViewById(R.id.home_f_viewpager);
         tv_add_channel = findViewById(R.id.tv_add_channel);
         rl_add_channel = findViewById(R.id.rl_add_channel);
        // The starting intent must carry extras, and name, parentId and channelId describe the
        // channel to show.
        Bundle extras = getIntent().getExtras();
        setTitleText(extras.getString("name"));
        channelsBean = new XXTT_ChannelModel.ChannelsBean();
        channelsBean.setParent(extras.getInt("parentId"));
        channelsBean.setName(extras.getString("name"));
        channelsBean.setId(extras.getInt("channelId"));
        String entry = extras.getString(ConstantKey.ENTRY);
        // blockId is set only when the entry extra equals ENTRY_STICK_BLOCK.
        if (ConstantKey.ENTRY_STICK_BLOCK.equals(entry))
            channelsBean.setBlockId(extras.getInt("blockId"));
        subChannelModels.add(channelsBean);
        pagerAdapter = new NewHomeFragmentPagerAdapter(this,subChannelModels, false);
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    protected void initialize()
    {
        // The add row stays visible unless the channel id is already among the user's channels.
        if (ChannelActivity.containInMyChannel(channelsBean.getId()))
            rl_add_channel.setVisibility(View.GONE);
    }

    @Override
    protected void initClickListener() {
        // Only the add button is wired to onClick, so every call to onClick is an add.
        tv_add_channel.setOnClickListener(this);

    }

    @Override
    protected void initHttpListener() {

    }

    @Override
    protected void onClickRightLayout() {

    }

    @Override
    public void finish() {
        // Closing without having tapped add sends no event and leaves the result unset.
        if (addShowChannel) {
            BusEvent busEvent = new BusEvent(ConstantKey.BUS.BUS_LOGIN_USER_EVENT);
            ToutiaoApplication.bus.post(busEvent);
            setResult(RESULT_OK);
        }
        super.finish();

    }

    @Override
    public void onClick(View view) {
        // The channel is added to the shared subscribed list before the server replies, and the
        // reply is ignored, so a failed request still leaves it in the local list.
        addShowChannel = true;
        CustomeToast.showIMAGEToastNoRepeat(this,"已放到首屏");
        rl_add_channel.setVisibility(View.GONE);
        ChannelActivity.getCHANNEL_MY_SUBSCRIBED_BEAN().getChannels().add(channelsBean);
        XXTT_NEWAPi api=new XXTT_NEWAPi();
        api.channelMyAdd(channelsBean.getId(), channelsBean.getParent(), this, new XXTT_ApiListenerImp() {
            @Override
            public void onSuccess(Object o, String info) {
            }
        });
    }
}
