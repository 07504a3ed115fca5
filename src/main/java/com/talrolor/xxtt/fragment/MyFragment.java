/*
 * Registration on the app bus spans onCreate to onDestroy. View lookups and click wiring use the
 * inherited view field in the base fragment's init hooks. refresh reads the global
 * ToutiaoApplication.user: with none it shows the guest look and clears the dot, otherwise it
 * shows the user and requests unread counts asynchronously. showDot stores the counts for onClick
 * to pass on, sets the local dot and posts the result on the bus. All clicks go through one
 * listener that branches on the view id.
 */
package com.talrolor.xxtt.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.otto.Subscribe;
import com.umeng.analytics.MobclickAgent;
import com.talrolor.api.ApiListener;
import com.talrolor.api.TouTiaoApi;
import com.talrolor.model.BusEvent;
import com.talrolor.model.reuslt.ResultMsgUReadModel;
import com.talrolor.utils.ThirdLoginPOP;
import com.talrolor.xxtt.NewAActivity;
import com.talrolor.xxtt.R;
import com.talrolor.xxtt.ToutiaoApplication;
import com.talrolor.xxtt.TtAdviceActivity;
import com.talrolor.xxtt.TtChooseClassActivity;
import com.talrolor.xxtt.TtMyCollectionActivity;
import com.talrolor.xxtt.TtMyMessageActivity;
import com.talrolor.xxtt.TtSettingActivity;
import com.talrolor.xxtt.TtUserInfoActivity;
import com.talrolor.xxtt.TtWalletActivity;
import com.talrolor.xxtt.TtWebViewActivity;
import com.talrolor.xxtt.base.BaseFragment;

/**
 * The personal tab: the user's head and name (or a login entry for a guest) and the entries to
 * the personal screens. It shows the unread dot from message/unRead and posts it on the bus as the
 * Boolean that ToutiaoMainActivity turns into the tab's dot. It refreshes on resume and after a
 * login (-999) or logout (-26).
 */
public class MyFragment extends BaseFragment implements View.OnClickListener {
    private ImageView my_head;
    private TextView my_name;
    private ImageView my_msg_dot;
    /** Unread counts from the last message/unRead reply, handed to the message screen. */
    private int system = 0, user = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens in onCreate rather than with the view, so events can arrive while
        // there is no view. receiverMsg checks view for that reason.
        ToutiaoApplication.bus.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ToutiaoApplication.bus.unregister(this);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, String tag) {
        return inflater.inflate(R.layout.toutiao_fragment_my, container, false);
    }

    @Override
    protected void initView() {
        my_head = (ImageView) view.findViewById(R.id.my_head);
        my_name = (TextView) view.findViewById(R.id.my_name);
        my_msg_dot = (ImageView) view.findViewById(R.id.my_msg_dot);
    }

    @Override
    protected void initialize() {
    }

    @Override
    protected void initClickListener() {
        int[] ids = {R.id.my_user_layout, R.id.my_collect, R.id.my_message, R.id.my_wallet, R.id.my_activity,
                R.id.my_invite, R.id.my_advice, R.id.my_class, R.id.my_setting};
        for (int id : ids) {
            view.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void initHttpListener() {
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /**
     * The bus calls this for every BusEvent while the fragment is registered. The view check skips
     * events that come before a view exists.
     */
    @Subscribe
    public void receiverMsg(BusEvent event) {
        // -999: a third-party login finished; -26: logged out.
        if ((event.getWhat() == -999 || event.getWhat() == -26) && view != null) {
            refresh();
        }
    }

    private void refresh() {
        // A guest has no counts to fetch, so the dot is hidden and false is posted on the bus.
        if (ToutiaoApplication.user == null) {
            my_head.setImageResource(R.drawable.ic_head_default);
            my_name.setText("点击登录");
            showDot(0, 0);
            return;
        }
        my_name.setText(ToutiaoApplication.user.getName());
        ImageLoader.getInstance().displayImage(ToutiaoApplication.user.getHeadUrl(), my_head);
        // Counts are fetched on every resume and after each login or logout event. A failure
        // leaves the dot as it was.
        TouTiaoApi.getMsgUnread(new ApiListener<ResultMsgUReadModel>() {
            @Override
            public void onSuccess(ResultMsgUReadModel result, String info) {
                // Null data leaves the dot unchanged. isAdded skips views and the bus if the
                // fragment left its activity while the request was pending.
                if (result.getData() != null && isAdded()) {
                    showDot(result.getData().getSystem(), result.getData().getUser());
                }
            }

            @Override
            public void onFailed(int result, String info) {
            }
        });
    }

    private void showDot(int system, int user) {
        this.system = system;
        this.user = user;
        // With system 0 and user 3, the dot shows and true is posted. With 0 and 0, the dot is
        // GONE and false is posted.
        boolean show = system > 0 || user > 0;
        my_msg_dot.setVisibility(show ? View.VISIBLE : View.GONE);
        // The bus dispatches by the posted object's class, so subscribers taking a Boolean receive
        // this value.
        ToutiaoApplication.bus.post(Boolean.valueOf(show));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.my_user_layout) {
            // A guest tapping the head area gets the login popup instead of the user info screen.
            if (ToutiaoApplication.user == null) {
                new ThirdLoginPOP(v, getActivity()).setISshowLogin(true).ShowAtlocation();
            } else {
                startIntent(TtUserInfoActivity.class);
            }
        } else if (id == R.id.my_collect) {
            // Analytics events are logged only for some entries, just before the screen opens.
            MobclickAgent.onEvent(getActivity(), "PageMineMyCollect");
            startIntent(TtMyCollectionActivity.class);
        } else if (id == R.id.my_message) {
            MobclickAgent.onEvent(getActivity(), "PageMineMessage");
            Bundle bundle = new Bundle();
            // Passes the last fetched counts to the message screen under the keys "system" and
            // "user".
            bundle.putInt("system", system);
            bundle.putInt("user", user);
            startIntent(TtMyMessageActivity.class, bundle);
        } else if (id == R.id.my_wallet) {
            startIntent(TtWalletActivity.class);
        } else if (id == R.id.my_activity) {
            MobclickAgent.onEvent(getActivity(), "PageMine_newactivity");
            startIntent(NewAActivity.class);
        } else if (id == R.id.my_invite) {
            Bundle bundle = new Bundle();
            bundle.putString("title", "邀请好友");
            startIntent(TtWebViewActivity.class, bundle);
        } else if (id == R.id.my_advice) {
            startIntent(TtAdviceActivity.class);
        } else if (id == R.id.my_class) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isMyFragment", true);
            startIntent(TtChooseClassActivity.class, bundle);
        } else if (id == R.id.my_setting) {
            startIntent(TtSettingActivity.class);
        }
    }
}
