/*
 * Hosts a horizontal strip of channel tabs above a ViewPager with one page per channel, and keeps
 * the two in step. Tab clicks and page swipes both write the index into the static
 * current_position and call changeHomePosition, which selects and highlights the tab, moves the
 * pager and scrolls the strip. onResume does the same, so the last index is restored when the
 * screen returns. The channel list is built in initData, and its order defines the index that both
 * widgets use.
 */
package com.talrolor.xxtt.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.baijiahulian.common.utils.DisplayUtils;
import com.talrolor.model.ChannelModel;
import com.talrolor.model.home.SubChannelModel;
import com.talrolor.utils.MyLog;
import com.talrolor.xxtt.R;
import com.talrolor.xxtt.ToutiaoApplication;
import com.talrolor.xxtt.ToutiaoSetChannelActivity;
import com.talrolor.xxtt.adapter.ChannelHorizontalAdapter;
import com.talrolor.xxtt.view.MyHorizontalListView;

import java.util.LinkedList;

public class HomeFragment extends Fragment{
    private static final String TAG = "HomeFragment";
    /**
     * Static, so the index outlives this fragment instance and is shared with any other instance.
     */
    private static int current_position = 0;

    private ImageView home_add;
    private ViewPager viewPager;
    private MyHorizontalListView myHorizontalListView;
    private HomeFragmentPagerAdapter pagerAdapter;
    private ChannelHorizontalAdapter categoryHorizontalAdapter;
    LinkedList<ChannelModel> channelModels = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so the fragment stays on the application bus
        // from creation to destruction.
        ToutiaoApplication.bus.register(this);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MyLog.i(TAG, "onCreateView");

        View view = inflater.inflate(R.layout.toutiao_fragment_home, container, false);
        // initView must run before initData because initData sets adapters on the views it finds.
        // Both must finish before onResume calls changeHomePosition, which uses
        // categoryHorizontalAdapter and channelModels.
        initView(view);
        initData();
        loadData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        MyLog.i(TAG, "onResume");
        changeHomePosition();
    }

    private void initView(View view){
        viewPager = (ViewPager) view.findViewById(R.id.home_f_viewpager);
        myHorizontalListView = (MyHorizontalListView) view.findViewById(R.id.home_myHorizontalListView);
        home_add = (ImageView) view.findViewById(R.id.home_add);

        registerListener();
    }

    private void registerListener(){
        myHorizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                current_position = position;
                changeHomePosition();
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override//滑动时自动调用
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {//  当滑到新的viewpager时调用
                // A swipe reports the new page here and updates the tab strip through the same
                // path as a tab click.
                current_position = position;
                changeHomePosition();
            }

            @Override
            public void onPageScrollStateChanged(int state) {//滑动状态改变的时候
            }
        });


        home_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ToutiaoSetChannelActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        MyLog.i(TAG, "stop:position" + current_position);
        Bundle bundle = new Bundle();
        bundle.putInt("HomeFragmentPosition", current_position);
        onSaveInstanceState(bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ToutiaoApplication.bus.unregister(this);
    }

    private void changeHomePosition(){
        myHorizontalListView.setSelection(current_position);
        categoryHorizontalAdapter.changeSelected(current_position);
        viewPager.setCurrentItem(current_position);
        changeListPosition(current_position);
    }

    //让morizontalvScrollViw始终在中间
    private void changeListPosition(int position){
        // Sums the widths of all tabs left of position. For example, position 2 with recorded
        // widths 80 and 100 gives 180; on a 1080-pixel screen the strip scrolls to 180 - 540 =
        // -360, which puts the selected tab's left edge near mid-screen. Position 0 skips the loop
        // and scrolls to -540.
        int total_left = 0;
        for(int i = 0 ; i < position ; i++){
            // Tab widths are looked up by channel name; a name with no recorded width counts as 0.
            // Every tab before position adds its width.
            Integer length = categoryHorizontalAdapter.getLength_recorder().get(channelModels.get(i).getChannelName());
            total_left += length != null ? length : 0;
        }
        int halfScreenWidth = DisplayUtils.getScreenWidthPixels(getActivity())/2;
        myHorizontalListView.scrollTo(total_left - halfScreenWidth);
    }

    private void initData(){
        channelModels = new LinkedList<>();
        channelModels.add(new ChannelModel(1,"测试1"));
        channelModels.add(new ChannelModel(2,"测试2"));
        channelModels.add(new ChannelModel(3,"测试3"));
        channelModels.add(new ChannelModel(4,"测试4"));
        // The recommended channel with id -23 is inserted first, so it is always index 0;
        // HomeFragmentPagerAdapter treats that id specially.
        channelModels.addFirst(new ChannelModel(-23,"推荐"));

        // The tab adapter gets its own copy of the list, while the pager adapter below shares
        // channelModels itself, so later changes to channelModels reach only the pager.
        categoryHorizontalAdapter = new ChannelHorizontalAdapter(getActivity(), new LinkedList<SubChannelModel>(channelModels), "#ffffff", "#505050", "#4a90e2", 1f, 1f, 17f, 19f);
        myHorizontalListView.setAdapter(categoryHorizontalAdapter);
        pagerAdapter = new HomeFragmentPagerAdapter(getActivity(),channelModels);
        viewPager.setAdapter(pagerAdapter);
    }

    private void loadData(){

    }
}
