/*
 * Shows a set of category tiles. Each tap maps to a fixed category id and label, which are handed
 * to TtChooseMajorActivity as the "id" and "type" extras. The screen listens on the app-wide Otto
 * bus from onCreate until onDestroy. It closes itself when TtChooseMajorActivity reports a
 * completed channel change with event -20000 or -20001. The back button is hidden unless the
 * launching intent sets isMyFragment to true.
 */
package com.talrolor.xxtt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;
import com.talrolor.model.BusEvent;
import com.talrolor.xxtt.base.BaseActivity;

public class TtChooseClassActivity extends BaseActivity {


    @Bind(R.id.secondary)
    ImageView secondary;
    @Bind(R.id.status)
    ImageView status;
    @Bind(R.id.app_progress)
    ImageView app_progress;
    @Bind(R.id.abroad)
    ImageView abroad;
    @Bind(R.id.language)
    ImageView language;
    @Bind(R.id.back)
    Button back;
    @Bind(R.id.college)
    ImageView college;
    @Bind(R.id.parent)
    ImageView parent;


    @Override
    protected void onCreate(Bundle savedInstanceState, String tag) {
        setContentView(R.layout.toutiao_chooseclass,false);
        ToutiaoApplication.bus.register(this);
    }


    @OnClick(R.id.back)
    public void back() {
    	finish();
    }

    @OnClick(R.id.secondary)
    public void getSecondary() {
        getClassMsg(1, "中高考");
    }

    @OnClick(R.id.status)
    public void getStatus() {
        getClassMsg(3, "资格考试");
    }

    @OnClick(R.id.app_progress)
    public void getApp_progress() {
        getClassMsg(6, "职场进阶");
    }

    @OnClick(R.id.abroad)
    public void getAbroad() {
        getClassMsg(7, "留学考试");
    }

    @OnClick(R.id.language)
    public void getLanguage() {
        getClassMsg(5, "小语种");
    }

    @OnClick(R.id.college)
    public void getCollege() {
        getClassMsg(2, "大学考试");
    }

    @OnClick(R.id.parent)
    public void getParents() {
        getClassMsg(4, "家长专属");
    }

    /**
     * For example, tapping status starts TtChooseMajorActivity with id 3 and type "资格考试". That
     * screen treats a missing id as -1 and then loads nothing.
     */
    private void getClassMsg(int id, String type) {
        Intent intent = new Intent(mContext, TtChooseMajorActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        mContext.startActivity(intent);
    }

    @Subscribe
    public void receiverEvent(BusEvent busEvent) {
        // TtChooseMajorActivity posts -20001 after a first-time pick and -20000 after a later
        // switch. Both codes close this screen.
        if (busEvent.getWhat() == -20000) {
            finish();
        }
        if(busEvent.getWhat() == -20001){
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus stops holding this activity once it
        // is destroyed.
        ToutiaoApplication.bus.unregister(this);
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initialize() {
        Bundle bundle = getIntent().getExtras();
        // back is only assigned when initView binds it, so this code depends on initView having
        // run first. The button defaults to hidden and is shown only when the isMyFragment extra
        // is true.
        back.setVisibility(View.GONE);
        if (bundle != null) {
            if (bundle.getBoolean("isMyFragment")) {
                back.setVisibility(View.VISIBLE);
            }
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
}
