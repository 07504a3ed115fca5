/*
 * Lets the user pick one subject within a category and switch the current channel to it.
 * initialize sets up grid selection and calls getData, which reads the category id and label from
 * the intent and loads the subject list into msgModels. The tap listener, GridAdapter and ok() all
 * index that same list. ok() sends the change with the current and selected channel ids. On
 * success it stores the new channel in app globals and the cache, logs an analytics event, posts a
 * bus event that closes TtChooseClassActivity, and finishes.
 */
package com.talrolor.xxtt;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.talrolor.api.ApiListener;
import com.talrolor.api.TouTiaoApi;
import com.talrolor.model.BusEvent;
import com.talrolor.model.my.ClassMsgModel;
import com.talrolor.model.reuslt.ResultClassMsgModel;
import com.talrolor.utils.AppCacheHolder;
import com.talrolor.utils.CustomeToast;
import com.talrolor.utils.MyLog;
import com.talrolor.xxtt.base.BaseActivity;

import java.util.HashMap;
import java.util.List;

/**
 * 选择具体科目
 */
public class TtChooseMajorActivity extends BaseActivity {

    @Bind(R.id.choosemagrid)
    GridView choosemagrid;
    @Bind(R.id.ok)
    TextView ok;
    @Bind(R.id.cancel)
    TextView cancel;
    @Bind(R.id.title)
    TextView title;
    /**
     * Null until the load succeeds. GridAdapter and the tap listener both assume the list is set,
     * and the adapter is only attached once it is.
     */
    private List<ClassMsgModel> msgModels;
    private int id = -1;
    /**
     * -1 means nothing has been picked yet, and ok() refuses to submit while it holds this value.
     */
    private int selId = -1;
    private String selName = "";
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState, String tag) {
        setContentView(R.layout.choose_major,false);
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initialize() {
        //设置选中控件背景为透明
        choosemagrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        choosemagrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //重置所有可见项，再高亮当前选中项
                ok.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ok_bg));
                // Only children currently attached to the grid are reset, since a GridView holds
                // views for visible items only. The tapped item is highlighted afterwards.
                for (int i = 0; i < choosemagrid.getChildCount(); i++) {
                    View chlid = choosemagrid.getChildAt(i);
                    TextView tx_major = (TextView) chlid.findViewById(R.id.major);
                    tx_major.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.major_normal_bg));
                    tx_major.setTextColor(Color.parseColor("#4a90e2"));
                }
                TextView tx_major = (TextView) view.findViewById(R.id.major);
                tx_major.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.major_sel_bg));
                tx_major.setTextColor(Color.parseColor("#ffffff"));
                // position indexes msgModels directly, matching the order GridAdapter uses to
                // build each cell.
                selId = msgModels.get(position).getId();
                selName = msgModels.get(position).getName();
            }
        });
        getData();
    }

    /**
     * 获取数据
     */
    private void getData() {
        id = getIntent().getIntExtra("id", -1);
        type = getIntent().getStringExtra("type");
        // With no id extra the request is skipped and the grid stays empty.
        if (id != -1) {
            TouTiaoApi.getClassMsg(id, new ApiListener<ResultClassMsgModel>() {
                @Override
                public void onSuccess(ResultClassMsgModel resultClassMsgModel, String s) {
                    msgModels = resultClassMsgModel.getData();
                    // A null list leaves the grid with no adapter at all, rather than an empty
                    // one.
                    if (msgModels != null) {
                        GridAdapter adapter = new GridAdapter();
                        choosemagrid.setAdapter(adapter);

                    }
                }

                @Override
                public void onFailed(int result, String failMsg) {
                    CustomeToast.showToastNoRepeat(mContext, failMsg);
                }
            });
        }

    }

    @Override
    protected void initClickListener() {

    }

    @Override
    protected void initHttpListener() {

    }

    @Override
    protected void onClickRightLayout() {

    }

    @OnClick(R.id.ok)
    public void ok() {
        if (selId != -1) {
            // Sends the current channel id and the selected one. The values stored below change
            // only after the server accepts the change.
            TouTiaoApi.changeChannel(ToutiaoApplication.currentChannelId, selId, new ApiListener() {

                @Override
                public void onSuccess(Object o, String s) {
                    AppCacheHolder.getAppCacheHolder(mContext).saveKeyValue("isFirst", "0");
                    // The globals are updated first, then cached as strings; for example, selId 12
                    // is saved as "12".
                    ToutiaoApplication.currentChannelId = selId;
                    ToutiaoApplication.currentChannelName = selName;
                    //记录频道id
                    AppCacheHolder.getAppCacheHolder(mContext).saveKeyValue("currentChannelId", selId + "");
                    //记录频道名称
                    AppCacheHolder.getAppCacheHolder(mContext).saveKeyValue("currentChannelName", selName + "");
                    // A false flag takes the first-time path: it logs guideInterestAnimClick, sets
                    // the flag, opens the main screen and posts -20001. Otherwise it logs
                    // PageMine_channelswitching, posts -20000 and confirms with a toast. Either
                    // event makes TtChooseClassActivity finish.
                    Boolean isFirst = AppCacheHolder.getAppCacheHolder(mContext).getValueBooleanForKey("isfirst");
                    if (!isFirst) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("parentType", type);
                        map.put("typeName", selName);
                        MobclickAgent.onEvent(mContext, "guideInterestAnimClick", map);
                        //第一次登陆记录状态
                        AppCacheHolder.getAppCacheHolder(mContext).saveKeyValue("isfirst", true);
                        startIntent(ToutiaoMainActivity.class);
                        BusEvent event = new BusEvent(-20001);
                        ToutiaoApplication.bus.post(event);
                        finish();
                    } else {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("parentType", type);
                        map.put("typeName", selName);
                        MobclickAgent.onEvent(mContext, "PageMine_channelswitching", map);
                        MyLog.i(TAG, "is not first!");
                        BusEvent event = new BusEvent(-20000);
                        ToutiaoApplication.bus.post(event);
                        CustomeToast.showIMAGEToastNoRepeat(mContext, "切换成功");
                        finish();
                    }
                    // Runs after either branch, so the main screen is started here in both cases.
                    Intent intent = new Intent(TtChooseMajorActivity.this, ToutiaoMainActivity.class);
                    startActivity(intent);
                }

                @Override
                public void onFailed(int result, String failMsg) {
                    CustomeToast.showIMAGEToastNoRepeat(mContext, failMsg);
                }
            });
        } else {
            CustomeToast.showToast(mContext, "没有选择科目");
        }

    }

    @OnClick(R.id.cancel)
    public void cancel() {
        finish();
    }

    /**
     * Builds one cell per entry in msgModels and inflates a fresh choose_major_view each time.
     */
    class GridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return msgModels.size();
        }

        @Override
        public Object getItem(int position) {
            return msgModels.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id. The subject's own id is read from msgModels
            // when the item is tapped.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = View.inflate(mContext, R.layout.choose_major_view, null);
            TextView tx_major = (TextView) view.findViewById(R.id.major);
            // The size is reset to 17 for every cell, then set to 15 for names of five or more
            // characters. A six-character name is also cut to its first five, while names of seven
            // or more are shown whole at 15.
            tx_major.setTextSize(17);
            String name = msgModels.get(position).getName();
            if (name.length() >= 5) {
                tx_major.setTextSize(15);
            }
            if (name.length() == 6) {
                name = name.substring(0, 5);
            }
            tx_major.setText(name);
            return view;
        }
    }
}
