/*
 * Shows the wallet screen: the balance, a record list and a prompt to bind WeChat. initialize
 * registers the WeChat API on ToutiaoApplication.api, and getBindInfo then asks the server whether
 * the account is bound. For a bound account it switches the panels to balance and details and
 * calls GetWalletInfo, which fetches the balance and the record list in two independent requests.
 * Records are kept in recordModels, which DetailAdapter reads directly for each row. The bind
 * button sends a WeChat auth request through the shared api and stays disabled until onResume.
 */
package com.talrolor.xxtt;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.apkfuns.logutils.LogUtils;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.talrolor.api.ApiListener;
import com.talrolor.api.ThirdLoginAPI;
import com.talrolor.api.TouTiaoApi;
import com.talrolor.model.my.WalletRecordModel;
import com.talrolor.model.reuslt.ResultModel;
import com.talrolor.model.reuslt.ResultWalletDetailModel;
import com.talrolor.model.reuslt.ResultWalletInfoModel;
import com.talrolor.utils.CustomeToast;
import com.talrolor.utils.TimeUtil;
import com.talrolor.xxtt.base.BaseActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TtWalletActivity extends BaseActivity {

    @Bind(R.id.money)
    TextView currentMoney;
    @Bind(R.id.detail_list)
    ListView detail_list;
    @Bind(R.id.bondl)
    RelativeLayout bondl;
    @Bind(R.id.bondnow)
    TextView bondnow;
    @Bind(R.id.all)
    LinearLayout all;
    @Bind(R.id.indetail)
    TextView indetail;
    @Bind(R.id.balance)
    RelativeLayout balance;


    private SendAuth.Req req;
    /**
     * Set from each detail response. The adapter is created only when the new value is non-null,
     * and it reads this field on each call rather than keeping its own copy.
     */
    private List<WalletRecordModel> recordModels;

    @Override
    protected void onCreate(Bundle savedInstanceState, String tag) {
        setContentView(R.layout.toutiao_activity_wallet, true, false, false);
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        setTitleText("我的钱包");
        final LinearLayout cashToastll= (LinearLayout) findViewById(R.id.wallet_get_cash_toast);
        final TextView btnGetCash = (TextView)findViewById(R.id.wallet_get_cash);
        // Disables itself, shows the notice and runs a set in which fadeIn goes from 0 to full
        // over 0–1000 ms. Because fadeOut is offset by 2000 ms, the notice stays opaque until 2000
        // ms and fades out by 3000 ms.
        btnGetCash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnGetCash.setClickable(false);
                cashToastll.setVisibility(View.VISIBLE);
                AnimationSet set = new AnimationSet(true);
                AlphaAnimation fadeIn = new AlphaAnimation(0,1);
                AlphaAnimation fadeOut = new AlphaAnimation(1,0);
                fadeOut.setStartOffset(2000);

                fadeOut.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        btnGetCash.setClickable(true);
                        cashToastll.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                fadeIn.setDuration(1000);
                fadeOut.setDuration(1000);
                set.addAnimation(fadeIn);
                set.addAnimation(fadeOut);
                cashToastll.startAnimation(set);

            }
        });
    }

    @Override
    protected void initialize() {
        // Creates the WeChat API object with the app id and stores it on ToutiaoApplication.api,
        // where the bind button sends its request. It is recreated each time this screen
        // initializes.
        ToutiaoApplication.api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", true);
        ToutiaoApplication.api.registerApp("YOUR_WECHAT_APP_ID");

        // With no logged-in user, the whole content (all) is hidden and the bind and balance
        // panels are set from the cached isBIND_WX. getBindInfo still runs below and may reset
        // them.
        if (ToutiaoApplication.user == null) {
            CustomeToast.showToastNoRepeat(this, "请登录访问");
            all.setVisibility(View.GONE);
            if (ToutiaoApplication.isBIND_WX) {
                bondl.setVisibility(View.GONE);
                balance.setVisibility(View.VISIBLE);
                indetail.setVisibility(View.VISIBLE);
            }
            if (!ToutiaoApplication.isBIND_WX) {
                bondl.setVisibility(View.VISIBLE);
                balance.setVisibility(View.GONE);
                indetail.setVisibility(View.GONE);
            }
        }
        getBindInfo();
    }


    /**
     * Queries the server's bind state. On status code 0, info is parsed as JSON and its "weixin"
     * value is stored in ToutiaoApplication.isBIND_WX. True shows balance and details and loads
     * the wallet data; false shows the bind prompt. A JSON error leaves the panels as they were,
     * other codes are only logged, and a failed request does nothing.
     */
    public void getBindInfo() {
        //检测是否绑定微信
        ThirdLoginAPI api = new ThirdLoginAPI();
        api.BindInfo(this, new ApiListener() {
            @Override
            public void onSuccess(Object response, String info) {
                ResultModel resultModel = (ResultModel) response;
                if (resultModel.getStatus().getCode() == 0) {
                    //请求成功
                    try {
                        JSONObject obj = new JSONObject(info);
                        ToutiaoApplication.isBIND_WX = (Boolean) obj.get("weixin");
                        if (ToutiaoApplication.isBIND_WX) {
                            bondl.setVisibility(View.GONE);
                            balance.setVisibility(View.VISIBLE);
                            indetail.setVisibility(View.VISIBLE);
                            GetWalletInfo();
                        }
                        if (!ToutiaoApplication.isBIND_WX) {
                            bondl.setVisibility(View.VISIBLE);
                            balance.setVisibility(View.GONE);
                            indetail.setVisibility(View.GONE);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Logged after the try, so the raw info is written even when parsing failed.
                    LogUtils.json(info);
                } else {
                    LogUtils.d("获取信息失败");
                }

            }

            @Override
            public void onFailed(int result, String info) {
            }
        });


    }

    /**
     * Fires both requests without ordering them. The balance and the list each update when their
     * own response arrives, and a null data payload leaves that view unchanged.
     */
    private void GetWalletInfo() {

        //请求余额数
        TouTiaoApi.getWalletInfo(new ApiListener<ResultWalletInfoModel>() {
            @Override
            public void onSuccess(ResultWalletInfoModel result, String info) {
                if (result.getData() != null) {
                    currentMoney.setText(String.valueOf(result.getData().getBalance()));
                }
            }

            @Override
            public void onFailed(int result, String info) {

            }
        });

        //请求明细
        TouTiaoApi.getWalletDetail(new ApiListener<ResultWalletDetailModel>() {
            @Override
            public void onSuccess(ResultWalletDetailModel result, String info) {
                if (result.getData() != null) {
                    recordModels = result.getData().getRecords();
                    if (recordModels != null) {
                        // Each successful response installs a new adapter, so the list is rebuilt
                        // from the fresh recordModels rather than notified.
                        detail_list.setDividerHeight(0);
                        detail_list.setAdapter(new DetailAdapter());
                    }
                }
            }

            @Override
            public void onFailed(int result, String info) {
            }
        }, 0);

    }

    @Override
    protected void initClickListener() {
        // Disabling the button blocks repeat taps while the auth request is under way; onResume
        // turns it back on when the screen returns to the front.
        bondnow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sets WX_purpose to 2 before the auth request. The share screen sets it to 3.
                ToutiaoApplication.WX_purpose = 2;
                CustomeToast.showToastNoRepeat(mContext, "跳转中...");
                bondnow.setClickable(false);
                req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                ToutiaoApplication.api.sendReq(req);
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Runs on every return to the foreground, including after the WeChat auth screen, and
     * re-enables the bind button that its click disabled.
     */
    @Override
    protected void onResume() {

        super.onResume();
        bondnow.setClickable(true);
    }



    @Override
    protected void initHttpListener() {

    }

    @Override
    protected void onClickRightLayout() {

    }

    /**
     * Row adapter over recordModels; item ids are simply the positions.
     */
    class DetailAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return recordModels.size();
        }

        @Override
        public Object getItem(int position) {
            return recordModels.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder ;
            // Inflates and binds a holder only for a new row. Recycled rows reuse the holder
            // stored in their tag and skip the view lookups.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.toutiao_view_walletd, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            WalletRecordModel model = recordModels.get(position);
            viewHolder.categoryDesc.setText(model.getCategoryDesc());
            viewHolder.changeYuan.setText(String.valueOf(model.getChangeYuan())+"元");
            viewHolder.createTime.setText(TimeUtil.convertTimeToString("yyyy-MM-dd HH:mm:ss", model.getCreateTime()));
            // The default colour is set on every bind because rows are recycled. Without it, a row
            // that once showed a category-0 record would keep the grey colour.
            viewHolder.changeYuan.setTextColor(Color.parseColor("#4a90e2"));
            if(model.getCategory() == 0){
                viewHolder.changeYuan.setTextColor(Color.parseColor("#777777"));
            }
            return convertView;
        }

        class ViewHolder{
            @Bind(R.id.categoryDesc) TextView categoryDesc;
            @Bind(R.id.createTime) TextView createTime;
            @Bind(R.id.changeYuan) TextView changeYuan;

            public ViewHolder(View view){ButterKnife.bind(this,view);}
        }

    }
}
