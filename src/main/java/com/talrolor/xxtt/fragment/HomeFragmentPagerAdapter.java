/*
 * Supplies one HomeSearchView page per channel to a ViewPager and recycles the page views.
 * destroyItem puts removed pages into convertList, except the recommend page (channel id -23),
 * which is kept in recommendView. instantiateItem takes a pooled view when one exists and
 * otherwise creates a new one. Either way it refreshes the view with the page's channel id before
 * adding it to the container.
 */
package com.talrolor.xxtt.fragment;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.talrolor.model.ChannelModel;
import com.talrolor.utils.MyLog;
import com.talrolor.xxtt.view.BaseView;
import com.talrolor.xxtt.view.HomeSearchView;

import java.util.ArrayList;
import java.util.List;

public class HomeFragmentPagerAdapter extends PagerAdapter{
    private static final String TAG = "HomeFragmentPagerAdapter";
    private Context context;
    private List<ChannelModel> channelModels;
    private List<BaseView> convertList = new ArrayList<>();
    private HomeSearchView recommendView;


    public HomeFragmentPagerAdapter(Context context, List<ChannelModel> channelModels){
        this.context = context;
        this.channelModels = channelModels;
    }
    @Override
    public int getCount() {
        // A null or empty channel list gives zero pages.
        return (channelModels!= null && channelModels.size() > 0) ? channelModels.size() : 0 ;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is the view itself, as returned by instantiateItem.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        MyLog.i("remove_position", "remove_position:"+position);

        //如果类型为推荐则不添加到convertList里面来
        BaseView baseView = (BaseView)object;
        // Only non-recommend views are pooled, so convertList never holds the recommend view.
        if(channelModels.get(position).getChannelId() != -23){
            convertList.add(baseView);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // 如果缓冲列表里面没有数据，则新建视图
        MyLog.i(TAG, "position:"+position);
        MyLog.i(TAG, "channelId:"+channelModels.get(position).getChannelId());
        BaseView view = null;
        // For example, after the view for channel 1 is destroyed and pooled, instantiating the
        // page for channel 4 takes that view, and refresh(4) reloads it for channel 4.
        if(convertList.isEmpty()){
            MyLog.i(TAG, "convertList empty");
            //   如果是推荐type则作为特例保存起来
            if(channelModels.get(position).getChannelId() == -23){
                recommendView = new HomeSearchView(context,-23,true);
                view = recommendView;
            }else{
                view = new HomeSearchView(context,channelModels.get(position).getChannelId(),false);
            }
        }else{// 如果缓冲列表里面有数据，则从缓冲列表里面取出一个
            MyLog.i(TAG, "convertList not empty");
            if(channelModels.get(position).getChannelId() == -23){
                view = recommendView;
            }else{
                view = convertList.remove(0);
            }
        }

        if(view == null){
            MyLog.e(TAG, "view is null!");
        }

        if(channelModels.get(position) == null){
            MyLog.e(TAG, "channelModels is null!");
        }

        // Refreshing before addView switches a reused view to the new page's channel.
        view.refresh(channelModels.get(position).getChannelId());
        container.addView(view);
        return view;
    }

    @Override
    public int getItemPosition(Object object) {
        // Always recreate pages when the data set changes
        return POSITION_NONE;
    }

}
