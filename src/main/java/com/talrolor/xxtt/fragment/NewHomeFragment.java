/*
 * Shows a channel's sub-channels as a horizontal tab strip above a ViewPager of pages, plus a
 * drop-down panel for reordering them. onCreateView binds the views and listeners, then loadData
 * fetches the sub-channel list asynchronously and, only on success, builds the tab adapter, the
 * pager adapter and the panel's data from one shared list. Tab clicks and page swipes both end in
 * changeViewPagerPosition, and isChangeChannel stops the pager's own callback from repeating a
 * move that a click already made. Closing the panel rewrites the shared list in the panel's order,
 * refreshes both adapters and sends the new order to the server.
 */
package com.talrolor.xxtt.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.baijiahulian.common.utils.DisplayUtils;
import com.umeng.analytics.MobclickAgent;
import com.talrolor.api.ApiListener;
import com.talrolor.api.TouTiaoApi;
import com.talrolor.model.home.SubChannelModel;
import com.talrolor.model.reuslt.ResultSubChannelModel;
import com.talrolor.utils.MyLog;
import com.talrolor.utils.StringUtils;
import com.talrolor.xxtt.R;
import com.talrolor.xxtt.ToutiaoApplication;
import com.talrolor.xxtt.ToutiaoSearchActivity;
import com.talrolor.xxtt.adapter.ChannelHorizontalAdapter;
import com.talrolor.xxtt.view.MyHorizontalListView;
import com.talrolor.xxtt.view.ToutiaoNewSetChannelView;

import java.util.LinkedList;

public class NewHomeFragment extends Fragment {

    private static final String TAG = "NewHomeFragment";
    private ToutiaoNewSetChannelView channelView;
    private FragmentPagerAdapter fragmentPagerAdapter;
    private RelativeLayout setChannel;
    private RelativeLayout right_layout;
    private ViewPager viewPager;
    private MyHorizontalListView myHorizontalListView;
    /**
     * Static, so the selected index is shared by every instance of this fragment and outlives a
     * recreated view within the same process.
     */
    private static int current_position = 0;
    private ChannelHorizontalAdapter channelHorizontalAdapter;
    private NewHomeFragmentPagerAdapter pagerAdapter;
    private ImageView home_add;
    private RelativeLayout other_container;
    /**
     * True while the channel panel is open or opening; only changeChannelView flips it.
     */
    private boolean isShowChannelView = false;
    /**
     * Set by a tab click just before the pager moves, and cleared by the next onPageSelected so
     * that callback does not sync the tab strip a second time.
     */
    private boolean isChangeChannel = false;
    private TextView title;


    /**
     * The one list handed to the tab adapter, the pager adapter and the channel panel; null until
     * loadData succeeds, and refilled in place by changeChannelOrder.
     */
    LinkedList<SubChannelModel> subChannelModels = null;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MyLog.i(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.toutiao_fragment_new_home, container, false);
        initView(view);
        initData();

        loadData();
        return view;
    }

    private void initView(View root) {
        viewPager = (ViewPager) root.findViewById(R.id.home_f_viewpager);
        // Keeps one page on each side alive besides the visible one.
        viewPager.setOffscreenPageLimit(1);

        myHorizontalListView = (MyHorizontalListView) root.findViewById(R.id.home_myHorizontalListView);
        setChannel = (RelativeLayout) root.findViewById(R.id.set_channel);
        other_container = (RelativeLayout) root.findViewById(R.id.other_container);
        right_layout = (RelativeLayout) root.findViewById(R.id.right_layout);
        home_add = (ImageView) root.findViewById(R.id.home_add);
        title = (TextView) root.findViewById(R.id.title);
        title.setText(ToutiaoApplication.currentChannelName);
        registerListener();

        // Built once and reused: SlideToDown attaches it to other_container on each opening and
        // the closing animation detaches it again.
        channelView = new ToutiaoNewSetChannelView(getContext());
        channelView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // The panel starts hidden; changeChannelView makes it visible before sliding it in.
        other_container.setVisibility(View.GONE);
    }

    private void registerListener() {
        myHorizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A click records the target, marks the move as click-driven, closes the panel if
                // it is open (which also applies any new order), then moves the pager and tab
                // strip together.
                current_position = position;
                isChangeChannel = true;
                if (isShowChannelView) {
                    changeChannelView();
                }
                changeViewPagerPosition();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // An analytics event is sent on every page change, whether it came from a swipe or
                // a tab click.
                MobclickAgent.onEvent(getActivity(), "pageIndex_channelCategory");
                current_position = position;
                // After a click everything is already synced, so the flag is only consumed here; a
                // swipe still needs the tab strip highlighted and scrolled.
                if (isChangeChannel) {
                    isChangeChannel = false;
                } else {
                    changeViewPagerPosition();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        setChannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeChannelView();
            }
        });
        right_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "pageIndexSearch");
                // Launched through the fragment's Context; no result from the search screen is
                // read back.
                Intent intent = new Intent(getContext(), ToutiaoSearchActivity.class);
                intent.putExtra("isFirst", true);
                getContext().startActivity(intent);
            }
        });
    }

    /**
     * Brings the strip's selection, the highlighted tab, the pager page and the strip's scroll
     * offset to current_position, moving the pager without a smooth scroll. It expects loadData to
     * have succeeded, since it uses channelHorizontalAdapter and subChannelModels.
     */
    private void changeViewPagerPosition() {
        myHorizontalListView.setSelection(current_position);
        channelHorizontalAdapter.changeSelected(current_position);
        viewPager.setCurrentItem(current_position, false);
        changeHorizontalListPosition(current_position);
    }

    /**
     * Scrolls the tab strip so the chosen tab's centre sits at mid-screen: it adds the recorded
     * widths of all tabs before position plus half the chosen tab's width, then subtracts half the
     * screen width. Widths come from the adapter's length_recorder keyed by channel name, so a tab
     * with no recorded width counts as 0 and two tabs with the same name share one entry. For
     * widths 100, 120 and 80 at position 2, total_left is 100 + 120 + 40 = 260, and on a
     * 1080-pixel screen the strip scrolls to 260 - 540 = -280.
     */
    private void changeHorizontalListPosition(int position) {
        int total_left = 0;
        for (int i = 0; i <= position; i++) {
            if (i != position) {
                int length = 0;
                if (channelHorizontalAdapter.getLength_recorder().get(subChannelModels.get(i).getName().toString()) != null) {
                    length = channelHorizontalAdapter.getLength_recorder().get(subChannelModels.get(i).getName().toString());
                }
                total_left += length;
            } else {
                int length = 0;
                if (channelHorizontalAdapter.getLength_recorder().get(subChannelModels.get(i).getName().toString()) != null) {
                    length = channelHorizontalAdapter.getLength_recorder().get(subChannelModels.get(i).getName().toString());
                }
                total_left += length / 2;
                break;
            }
        }
        int halfScreenWidth = DisplayUtils.getScreenWidthPixels(getActivity()) / 2;
        myHorizontalListView.scrollTo(total_left - halfScreenWidth);
    }

    private void initData(){
    }

    private void loadData() {
        // The list is requested for ToutiaoApplication.currentChannelId and arrives on a callback,
        // so until then the tab strip and pager have no adapters.
        TouTiaoApi.getClassifyList(ToutiaoApplication.currentChannelId, 1, new ApiListener<ResultSubChannelModel>() {
            @Override
            public void onSuccess(ResultSubChannelModel resultSubChannelModel, String info) {
                if (resultSubChannelModel.getData() != null) {
                    subChannelModels = resultSubChannelModel.getData().getSubChannel();
                    if (subChannelModels != null) {
                        // the first channel is marked as the home channel
                        SubChannelModel subChannelModel = subChannelModels.remove(0);
                        // Id -24 is the value NewHomeFragmentPagerAdapter checks to build a
                        // NewHomeView for this page, and the entry changeChannelOrder strips from
                        // the order it sends.
                        subChannelModel.setId(-24);
                        subChannelModels.add(0, subChannelModel);
                        // Both adapters and channelView are given the same list object; the pager
                        // adapter keeps that reference, so later in-place changes reach its pages.
                        channelHorizontalAdapter = new ChannelHorizontalAdapter(getActivity(), subChannelModels, "#ffffff", "#505050", "#4a90e2", 1f, 1f, 17f, 19f);
                        myHorizontalListView.setAdapter(channelHorizontalAdapter);
                        pagerAdapter = new NewHomeFragmentPagerAdapter(getActivity(), subChannelModels);
                        viewPager.setAdapter(pagerAdapter);
                        channelView.updateData(subChannelModels);
                    }
                }
            }

            // On failure nothing is built and subChannelModels keeps its previous value, which
            // changeChannelOrder checks for null.
            @Override
            public void onFailed(int result, String info) {
            }
        });
    }

    /**
     * Toggles the panel. Opening makes other_container visible before the slide so the animation
     * can be seen; closing leaves it visible until the slide-up animation ends.
     */
    private void changeChannelView() {
        if (isShowChannelView) {
            SlideToAbove();
            isShowChannelView = false;
        } else {
            MobclickAgent.onEvent(getActivity(), "pageIndexRank");
            other_container.setVisibility(View.VISIBLE);
            SlideToDown();
            isShowChannelView = true;
        }

    }

    /**
     * Closing: rotates the add icon back from 180 degrees and slides the panel up by its own
     * height, with setFillAfter holding the end state until onAnimationEnd hides the panel.
     */
    private void SlideToAbove() {
        Animation top_image_Anima = new RotateAnimation(180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        top_image_Anima.setDuration(300);
        top_image_Anima.setFillAfter(true);
        home_add.startAnimation(top_image_Anima);

        Animation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, -1f);
        translateAnimation.setDuration(400);
        translateAnimation.setFillAfter(true);
        translateAnimation.setFillEnabled(true);
        other_container.startAnimation(translateAnimation);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                other_container.setVisibility(View.GONE);
                // channelView is added again on every open, so it leaves its parent here.
                other_container.removeView(channelView);
            }
        });
        // The new order is applied as the close starts, while the panel is still sliding, not when
        // the animation ends.
        changeChannelOrder();
    }

    /**
     * Opening: turns the add icon by 180 degrees and slides the panel down from one panel-height
     * above into place.
     */
    private void SlideToDown() {
        Animation top_image_Anima = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        top_image_Anima.setDuration(300);
        top_image_Anima.setFillAfter(true);
        home_add.startAnimation(top_image_Anima);
        // Reopened while the closing slide still runs, channelView has not left the panel yet.
        if (channelView.getParent() == null)
            other_container.addView(channelView);
        Animation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, -1f, TranslateAnimation.RELATIVE_TO_SELF, 0f);
        translateAnimation.setDuration(400);
        translateAnimation.setFillAfter(true);
        translateAnimation.setFillEnabled(true);
        other_container.startAnimation(translateAnimation);
    }

    /**
     * Rebuilds subChannelModels in the order shown by the panel's top adapter, collecting names
     * and ids as comma-terminated strings. Because the pager adapter holds this same list and
     * reports every page as gone, its notifyDataSetChanged rebuilds all pages in the new order.
     */
    private void changeChannelOrder() {
        if (subChannelModels == null) {
            return;
        }
        String newOrderName = "";
        String newOrderId = "";
        // Cleared in place rather than replaced, so the list object stays shared with the
        // adapters.
        subChannelModels.clear();
        for (Object s : channelView.getTopAdapter().getItems()) {
            SubChannelModel subChannelModel = (SubChannelModel) s;
            newOrderName += subChannelModel.getName() + ",";
            newOrderId += subChannelModel.getId() + ",";
            subChannelModels.add(subChannelModel);
        }
        // With only the home channel ("-24,") there is nothing to send.
        if(newOrderId.length() > 4){
            // drop the leading home channel id ("-24,") and the trailing comma
            newOrderId = newOrderId.substring(4, newOrderId.length() - 1);
            // For ids -24, 5 and 7, newOrderId is "-24,5,7," (8 characters) and the substring from
            // 4 to 7 gives "5,7". When only the home channel remains, the list is still rewritten
            // above, but neither adapter is notified and no request is made.
            LogUtils.d("newOrderId:"+newOrderId);
            LogUtils.d("newOrderName"+newOrderName);
            channelHorizontalAdapter.notifyDataSetChanged();
            pagerAdapter.notifyDataSetChanged();
            LogUtils.d(newOrderId);
            // The server's reply is only logged; a failed request leaves the local order as
            // already changed.
            TouTiaoApi.changeChannelOrder(newOrderId, new ApiListener() {
                @Override
                public void onSuccess(Object o, String info) {
                    LogUtils.d(info);
                    LogUtils.d(o);
                }

                @Override
                public void onFailed(int result, String info) {
                    LogUtils.d(result);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to the fragment with the panel open closes it, which also applies the
        // panel's order.
        if(isShowChannelView)
            changeChannelView();
    }
}
