package com.talrolor.xxtt;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talrolor.utils.ActivityJumper;
import com.talrolor.xxtt.utils.HaveMessageUtil;

/**
 * Wires up an activity's title bar. Views are found by id in the constructor, so build it after
 * setContentView.
 */
public class SdkTitleView implements View.OnClickListener{

    private Activity mActivity;
    private HaveMessageUtil haveMessageUtil=new HaveMessageUtil();
    private TextView tv_message_number;
    private  int systemNumber;
    private  int userNumber;

    public SdkTitleView(Activity activity){
        mActivity=activity;
        init();
    }

    private void init(){
        initView();
        initListener();
    }


    private void initView(){
        tv_message_number= (TextView) mActivity.findViewById(R.id.tv_message_number);
        mActivity.findViewById(R.id.home_avatar).setVisibility(View.GONE);
    }

    private void initListener(){
        mActivity.findViewById(R.id.back_layout).setOnClickListener(this);
        mActivity.findViewById(R.id.rl_message).setOnClickListener(this);
        mActivity.findViewById(R.id.rl_collect).setOnClickListener(this);

        haveMessageUtil.setHaveMessageListener(new HaveMessageUtil.HaveMessageI() {
            @Override
            public void haveMessage(boolean have, int systemNumber, int userNumber,int activityID) {
                // The badge shows the total, e.g. 2 system and 3 user messages give "5".
                if(have&&(systemNumber!=0||userNumber!=0)) {
                    tv_message_number.setVisibility(View.VISIBLE);
                    tv_message_number.setText(String.valueOf(systemNumber + userNumber));
                    SdkTitleView.this.systemNumber=systemNumber;
                    SdkTitleView.this.userNumber=userNumber;
                }    else {
                    // INVISIBLE keeps the badge's space in the layout. The counts reset to 0 for
                    // the message screen.
                    tv_message_number.setVisibility(View.INVISIBLE);
                    SdkTitleView.this.systemNumber=0;
                    SdkTitleView.this.userNumber=0;
                }
            }
        });
        // Polling starts in the constructor, and stops when the activity's window goes (finish or
        // rotation) and starts again if it comes back.
        haveMessageUtil.onCreate();
        mActivity.findViewById(R.id.back_layout).addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                haveMessageUtil.onCreate();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                haveMessageUtil.onDestory();
            }
        });
    }
    @Override
    public void onClick(View view){
        int id = view.getId();
        if (id == R.id.back_layout) {
            mActivity.finish();
        } else if (id == R.id.rl_message) {
            ActivityJumper.intoMessageActivity(systemNumber,userNumber,mActivity);
        } else if (id == R.id.rl_collect) {
            mActivity.startActivity(new Intent(mActivity,XXTT_MyCollectionActivity.class));
        }
    }

    @Override
    protected void finalize() throws Throwable {
        haveMessageUtil.onDestory();
        super.finalize();
    }
    /**
     * Lets the host trigger refreshes on the same instance that owns the listener.
     */
    public HaveMessageUtil getHaveMessageUtil(){
        return haveMessageUtil;
    }
}
