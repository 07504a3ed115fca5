/*
 * Shows two lists of videos, one vertical and one horizontal, and a tap on either one opens a
 * screen for the chosen VideoFragmentModel. onCreate sets the layout first, then looks up both
 * lists, then attaches their click listeners, and the listeners can only be set once the lookups
 * have found the views. Each click puts the chosen model into a Bundle as a Serializable under
 * "videoModel" and starts an activity through the stored context. The horizontal list opens
 * ToutiaoVideoTitleActivity and the vertical list opens VideoDetailActivity.
 */
package com.talrolor.xxtt.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.talrolor.model.VideoFragmentModel;
import com.talrolor.xxtt.R;
import com.talrolor.xxtt.ToutiaoVideoTitleActivity;
import com.talrolor.xxtt.VideoDetailActivity;
import com.talrolor.xxtt.adapter.VideofragmentAdapter;

import java.util.ArrayList;

/**
 * 视频
 */
public class VideoView extends BaseView {
    private MyHorizontalListView myHorizontalListView;
    /**
     * The context is kept here so the click handlers can build Intents and start activities from
     * it.
     */
    private Context mContext;
    private ArrayList<VideoFragmentModel> videoModels;
    private VideofragmentAdapter customListViewAdapter1;
    private VideofragmentAdapter customListViewAdapter2;
    private HomeListView videoListView;

    public VideoView(Context context){
        super(context);
        this.mContext=context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        setContentView(R.layout.toutiao_fragment_video_viewpager);
        initView();
        initialize();
        initClickListener();
    }

    private void initView() {
        videoListView = (HomeListView) findViewById(R.id.v_listview);//listView
        myHorizontalListView = (MyHorizontalListView) findViewById(R.id.h_ListView);// horizontalListView
    }

    private void initialize() {
    }

    private void initClickListener() {
        myHorizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Bundle bundle=new Bundle();
                // A horizontal list position maps straight to the same index in videoModels.
                bundle.putSerializable("videoModel", videoModels.get(position));
                Intent intent = new Intent(mContext, ToutiaoVideoTitleActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        videoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Bundle bundle=new Bundle();
                // The vertical list's position is lowered by one before it indexes videoModels, so
                // tapping row 1 opens element 0.
                bundle.putSerializable("videoModel", videoModels.get(position-1));
                Intent intent = new Intent(mContext, VideoDetailActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }

}
