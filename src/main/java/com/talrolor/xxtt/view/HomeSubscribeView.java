/*
 * Shows a fixed list of three subscription topics and opens StudyNoActivity from the more_studyNo
 * row. onCreate inflates the layout, wires the row's click, builds the three models with drawable
 * URIs and hands them to HomeSubscribeListAdapter.
 */
package com.talrolor.xxtt.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.talrolor.model.HomeSubscribeModel;
import com.talrolor.xxtt.R;
import com.talrolor.xxtt.StudyNoActivity;

import java.util.ArrayList;
import java.util.List;

public class HomeSubscribeView extends BaseView {
    private ListView listView;

    public HomeSubscribeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeSubscribeView(Context context) {
        super(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.setContentView(R.layout.toutiao_home_subscribe2);
        listView = (ListView) findViewById(R.id.subscribe_list);
        more_studyNo = (LinearLayout) findViewById(R.id.more_studyNo);
        more_studyNo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), StudyNoActivity.class);
                getContext().startActivity(intent);
            }
        });
        List<HomeSubscribeModel> data = new ArrayList<>();
        data.add(new HomeSubscribeModel("华夏地理", "该主题是由国家地理杂志社度假提供", "drawable://" + R.drawable.study_cover_geography));
        data.add(new HomeSubscribeModel("历史学堂", "由中国国家历史博物馆馆长...", "drawable://" + R.drawable.study_cover_history));
        data.add(new HomeSubscribeModel("科技解码", "内含近期前沿技术知识", "drawable://" + R.drawable.study_cover_tech));
        HomeSubscribeListAdapter adapter = new HomeSubscribeListAdapter(data);
        // With no divider, the item layout alone sets the spacing between rows.
        listView.setDivider(null);
        listView.setAdapter(adapter);
    }

    /**
     * Declared after onCreate but assigned inside it, like the other fields.
     */
    private LinearLayout more_studyNo;

}
