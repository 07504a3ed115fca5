/*
 * Hosts a video list in a HomeListView, bound through VideofragmentAdapter to the videoModels
 * list.
 */
package com.talrolor.xxtt;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.talrolor.model.VideoFragmentModel;
import com.talrolor.xxtt.adapter.VideofragmentAdapter;
import com.talrolor.xxtt.base.BaseActivity;
import com.talrolor.xxtt.view.HomeListView;

import java.util.LinkedList;

public class ToutiaoVideoTitleActivity extends BaseActivity{
    private LinkedList<VideoFragmentModel> videoModels = new LinkedList<>();
    private VideofragmentAdapter adapter;
    private HomeListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState, String tag) {
        setContentView(R.layout.toutiao_video_title_activity,true,true,true);
    }

    @Override
    protected void initView() {
        listView = (HomeListView) findViewById(R.id.v_listview);
    }

    @Override
    protected void initialize() {

    }

    @Override
    protected void initClickListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position and id are ignored, so every row opens the same video detail screen
                // with no extras.
                startIntent(VideoDetailActivity.class);
            }
        });
    }


    @Override
    protected void initHttpListener() {
    }

    @Override
    protected void onClickRightLayout() {
    }


}
