/*
 * Shows a title-less pop-up panel of article options and turns taps on its views into navigation
 * or closing. initView wires every view to the single onClick, which opens the study-detail or
 * report screen, or finishes on a tap of the backdrop or the cancel button. The activity stays
 * registered on the shared Otto bus from onCreate to onDestroy, so a BusEvent whose what is 253
 * can close it from elsewhere.
 */
package com.talrolor.xxtt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.squareup.otto.Subscribe;
import com.talrolor.model.BusEvent;

public class ToutiaoDetailPopActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "ToutiaoDetailPopActivity";
    private LinearLayout night;
    private LinearLayout font;
    private LinearLayout report;
    private LinearLayout popLayout;
    private RelativeLayout popParent;
    private ImageView studyno;
    private Button cancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because Android throws once the
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.toutiao_view_popwin);
        ToutiaoApplication.bus.register(this);
        initView();
    }

    private void initView() {
        night = (LinearLayout)findViewById(R.id.night);
        font = (LinearLayout)findViewById(R.id.font);
        report = (LinearLayout)findViewById(R.id.report);
        popLayout = (LinearLayout)findViewById(R.id.pop_layout);
        popParent = (RelativeLayout)findViewById(R.id.pop_parent);
        studyno = (ImageView)findViewById(R.id.studyno);
        cancel = (Button)findViewById(R.id.cancel);

        night.setOnClickListener(this);
        font.setOnClickListener(this);
        report.setOnClickListener(this);
        // Giving pop_layout a listener makes it take taps inside the panel, so they never reach
        // pop_parent, whose tap closes the pop-up. Taps on pop_layout, night and font fall to the
        // default branch and do nothing.
        popLayout.setOnClickListener(this);
        popParent.setOnClickListener(this);
        studyno.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.studyno:{
            Intent intent = new Intent(this,StudyDetailedActivity.class);
            startActivity(intent);
        }break;
        case R.id.pop_parent:
        case R.id.cancel:{
            finish();
        }break;
        case R.id.report:{
            Intent intent = new Intent(this,ToutiaoArticleReportActivity.class);
            startActivity(intent);
        }
        default:break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This unregister balances the register in onCreate, so the bus keeps no reference to a
        // finished activity.
        ToutiaoApplication.bus.unregister(this);
    }

    @Subscribe
    public void getEvent(BusEvent event){
        switch(event.getWhat()){
        // Any other event value is ignored.
        case 253:{
            finish();
            break;
        }
        }
    }
}
