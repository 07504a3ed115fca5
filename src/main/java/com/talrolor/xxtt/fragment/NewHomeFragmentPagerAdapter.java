/*
 * Supplies the pages of the home ViewPager, one per SubChannelModel in a list it shares with its
 * caller. An entry with id -24 gets a freshly built NewHomeView, remembered as newHomeView; every
 * other entry gets a NewHomeOtherView, taken from the convertList pool when destroyItem has put
 * one there and otherwise newly built. Each page is then refreshed with its model's id.
 * getItemPosition reports every page as gone, so notifyDataSetChanged tears down and rebuilds all
 * pages, which is how a reordered list takes effect.
 */
package com.talrolor.xxtt.fragment;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.talrolor.model.XXTT_ChannelModel;
import com.talrolor.model.home.SubChannelModel;
import com.talrolor.xxtt.view.BaseView;
import com.talrolor.xxtt.view.NewHomeOtherView;
import com.talrolor.xxtt.view.NewHomeView;

import java.util.ArrayList;
import java.util.List;

public class NewHomeFragmentPagerAdapter extends PagerAdapter {

    private static final String TAG = "HomeFragmentPagerAdapter";
    /**
     * Pool of detached NewHomeOtherView pages waiting to be reused by instantiateItem.
     */
    private List<BaseView> convertList = new ArrayList<>();
    private Context context;
    private List<SubChannelModel> subChannelModels;

    /**
     * The NewHomeView most recently created; replaced each time the home page is rebuilt.
     */
    private NewHomeView newHomeView;

    public NewHomeFragmentPagerAdapter(Context context, List<SubChannelModel> subChannelModels){
        this.context = context;
        // Keeps the caller's list itself, so changes the caller makes to it show up after
        // notifyDataSetChanged.
        this.subChannelModels = subChannelModels;
    }

    /**
     * SDK form: pages for the given channels (SubChannelModel or XXTT_ChannelModel.ChannelsBean,
     * copied as they are now). Only an entry with id -24 becomes the home page, so the SDK's channels
     * (real ids, hasHome false) are all channel feeds (NewHomeOtherView).
     */
    public NewHomeFragmentPagerAdapter(Context context, List<?> channels, boolean hasHome) {
        // A new empty list is passed so the loop below fills this adapter's own list.
        this(context, new ArrayList<SubChannelModel>());
        for (Object channel : channels) {
            SubChannelModel model = channel instanceof SubChannelModel ? (SubChannelModel) channel
                    : new SubChannelModel(((XXTT_ChannelModel.ChannelsBean) channel).getName());
            if (channel instanceof XXTT_ChannelModel.ChannelsBean) {
                model.setId(((XXTT_ChannelModel.ChannelsBean) channel).getId());
            }
            subChannelModels.add(model);
        }
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero pages.
        return subChannelModels != null && subChannelModels.size() > 0 ? subChannelModels.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page is keyed by its view object, since instantiateItem returns the view itself.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        BaseView view = (BaseView) object;
        // Home views never enter the pool, so convertList holds only NewHomeOtherView instances.
        // The view's own class decides: after a reorder position is the page's old place.
        if (view instanceof NewHomeOtherView){
            convertList.add(view);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BaseView view;
        if (convertList.isEmpty()) {
            if(subChannelModels.get(position) != null && subChannelModels.get(position).getId() == -24) {
                 newHomeView = new NewHomeView(context);

                 view = newHomeView;
            } else {
                 view = new NewHomeOtherView(context);
            }

        } else {
            if(subChannelModels.get(position) != null && subChannelModels.get(position).getId() == -24) {
                newHomeView = new NewHomeView(context);

                view = newHomeView;
            } else {
                // Reuse takes the oldest pooled view; the refresh below points it at the new
                // channel id.
                view = convertList.remove(0);
            }
        }
        // A null model leaves the view unrefreshed, so a pooled view keeps the content it last
        // showed.
        if (subChannelModels.get(position) != null){
            view.refresh(subChannelModels.get(position).getId());

        }

        container.addView(view);
        return view;
    }

    @Override
    public int getItemPosition(Object object){
        // Makes notifyDataSetChanged destroy and recreate every page, which sends each
        // NewHomeOtherView through the pool.
        return POSITION_NONE;
    }


    /**
     * Returns the live pool list, so callers can change it.
     */
    public List<BaseView> getConvertList() {
        return convertList;
    }

    public NewHomeView getNewHomeView() {
        return newHomeView;
    }
}
