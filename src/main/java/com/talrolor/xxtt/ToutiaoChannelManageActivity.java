/*
 * Shows every channel grouped by category: a list of categories and a grid of the selected
 * category's channels. Both adapters are built in initialize over lists this activity owns, and
 * those lists are later filled in place, so notifyDataSetChanged is all a refresh needs.
 * initHttpListener fetches all channels and rebuilds the category list and the per-category
 * channel lists side by side. It then selects the category holding the requested channel id.
 * Clicks on the category list select by position through the same method.
 */
package com.talrolor.xxtt;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.talrolor.api.ApiListener;
import com.talrolor.api.TouTiaoApi;
import com.talrolor.model.ChannelCategory;
import com.talrolor.model.ChannelModel2;
import com.talrolor.model.reuslt.ResultAllChannelModel;
import com.talrolor.xxtt.adapter.ToutiaoChannelMCAdapter;
import com.talrolor.xxtt.adapter.ToutiaoChannelMConAdapter;
import com.talrolor.xxtt.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 全部频道：左边是分类，右边是所选分类下的频道（channel/all）。
 * 可选的 "channelId" 使打开时选中含有该频道的分类。
 */
public class ToutiaoChannelManageActivity extends BaseActivity {

    /**
     * 选中的分类下标，ToutiaoChannelMCAdapter 据此高亮
     */
    public static int currentSelected = 0;

    private ListView category_list;
    private GridView channel_grid;
    /**
     * categories and categoryChannels share indexes: categoryChannels.get(i) holds the channels of
     * categories.get(i). channels is the list the grid adapter shows, refilled from the selected
     * entry.
     */
    private List<ChannelCategory> categories = new ArrayList<>();
    private List<List<ChannelModel2>> categoryChannels = new ArrayList<>();
    private List<ChannelModel2> channels = new ArrayList<>();
    private ToutiaoChannelMCAdapter categoryAdapter;
    private ToutiaoChannelMConAdapter channelAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState, String tag) {
        setContentView(R.layout.toutiao_activity_channelmanage, true, false, false);
    }

    @Override
    protected void initView() {
        setTitleText("全部频道");
        category_list = (ListView) findViewById(R.id.category_list);
        channel_grid = (GridView) findViewById(R.id.channel_grid);
    }

    @Override
    protected void initialize() {
        // Reset because the field is static and would otherwise keep the index from an earlier
        // opening of this screen.
        currentSelected = 0;
        categoryAdapter = new ToutiaoChannelMCAdapter(categories, mContext);
        channelAdapter = new ToutiaoChannelMConAdapter(channels, mContext);
        category_list.setAdapter(categoryAdapter);
        channel_grid.setAdapter(channelAdapter);
    }

    @Override
    protected void initClickListener() {
        category_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectCategory(position);
            }
        });
    }

    @Override
    protected void initHttpListener() {
        // The value is -1 when the extra is missing. Unless some channel has id -1, selected then
        // stays 0 and the first category opens.
        final int channelId = getIntent().getIntExtra("channelId", -1);
        TouTiaoApi.getAllChannel(new ApiListener<ResultAllChannelModel>() {
            @Override
            public void onSuccess(ResultAllChannelModel result, String info) {
                // An empty answer leaves the screen as it was.
                if (result.getData() == null || result.getData().getChannels() == null) {
                    return;
                }
                categories.clear();
                categoryChannels.clear();
                int selected = 0;
                // Categories appear in the order the returned map iterates its entries.
                for (Map.Entry<String, List<ChannelModel2>> entry : result.getData().getChannels().entrySet()) {
                    // A category with a null channel list is kept with an empty list so that
                    // indexes stay aligned.
                    List<ChannelModel2> list = entry.getValue() == null ? new ArrayList<ChannelModel2>() : entry.getValue();
                    for (ChannelModel2 channel : list) {
                        // selected takes the index this category is about to get, which is
                        // categories.size() before the add. For example, an id found in the third
                        // entry gives selected = 2. If the id occurs in several categories, the
                        // last one wins.
                        if (channel.getId() == channelId) {
                            selected = categories.size();
                        }
                    }
                    categories.add(new ChannelCategory(entry.getKey()));
                    categoryChannels.add(list);
                }
                selectCategory(selected);
            }

            @Override
            public void onFailed(int result, String info) {
            }
        });
    }

    /**
     * Copies the category's channels into the grid's list; a position past the end leaves the grid
     * empty. The category adapter is notified too, so its highlight follows currentSelected.
     */
    private void selectCategory(int position) {
        currentSelected = position;
        channels.clear();
        if (position < categoryChannels.size()) {
            channels.addAll(categoryChannels.get(position));
        }
        categoryAdapter.notifyDataSetChanged();
        channelAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onClickRightLayout() {
    }
}
