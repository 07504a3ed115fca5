/*
 * Inflates the subscribe layout and opens StudyNoActivity when its more_studyNo row is tapped.
 */
package com.talrolor.xxtt.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.talrolor.xxtt.R;
import com.talrolor.xxtt.StudyNoActivity;

public class HomeSubscribeInitView extends BaseView {

    private LinearLayout more_studyNo;


    public HomeSubscribeInitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeSubscribeInitView(Context context) {
        super(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        setContentView(R.layout.toutiao_home_subscribe);
        more_studyNo = (LinearLayout) findViewById(R.id.more_studyNo);
        // The listener exists only after onCreate has inflated the layout, so the row does nothing
        // before then.
        more_studyNo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), StudyNoActivity.class);
                // Without FLAG_ACTIVITY_NEW_TASK this start needs the view's context to be an
                // Activity.
                getContext().startActivity(intent);
            }
        });
    }
}
