/*
 * Shows a draggable grid of channels that the user can reorder. onCreate must set the content view
 * before initView looks up the grid, and initData then builds the adapter over a single seed
 * channel. updateData later swaps in a full list with a fresh adapter. A long press on any item
 * but the first starts edit mode, and the first reported position change logs the channel order
 * and ends edit mode.
 */
package com.talrolor.xxtt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.talrolor.model.home.SubChannelModel;
import com.talrolor.utils.MyLog;
import com.talrolor.xxtt.R;
import com.talrolor.xxtt.adapter.ToutiaoSetChannelAdapter;
import com.talrolor.xxtt.dynamicgrid.DynamicGridView;

import java.util.LinkedList;

public class ToutiaoNewSetChannelView extends BaseView {


    private static final String TAG = "ToutiaoNewSetChannelView";

    public ToutiaoNewSetChannelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToutiaoNewSetChannelView(Context context) {
        super(context);
    }

    private ToutiaoSetChannelAdapter topAdapter;
    private DynamicGridView topGridView;
    /**
     * Static, so all instances share one list, and each initData or updateData call replaces it
     * for every instance.
     */
    private static LinkedList<SubChannelModel> subChannels;

    public void onCreate() {
        super.onCreate();
        setContentView(R.layout.toutiao_view_newsetchannel);
        initView();
        initData();
    }

    private void initView() {
        topGridView = (DynamicGridView) findViewById(R.id.activity_lh_set_channel_grid_top);

    }

    private void initData() {
        subChannels = new LinkedList<>();
        subChannels.add(new SubChannelModel("推荐"));

        // The adapter's selection starts at index 0, the first channel.
        topAdapter = new ToutiaoSetChannelAdapter(getContext(), subChannels, 3);
        topAdapter.setSelectedPosition(0);
        topGridView.setAdapter(topAdapter);
        topGridView.setWobbleInEditMode(false);
        // These settings are applied twice and the later calls win, so wobble stays off and the
        // first item is not disabled.
        topGridView.setDisableFirstItem(true);
        topGridView.setWobbleInEditMode(false);
        topGridView.setDisableFirstItem(false);
        topGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 never enters edit mode from a long press, and returning true consumes
                // the press in every case.
                if (position != 0) {
                    topAdapter.setEditable(true);
                    topGridView.startEditMode(position);
                }
                return true;
            }
        });
        topGridView.setOnDragListener(new DynamicGridView.OnDragListener() {
            @Override
            public void onDragStarted(int position) {
            }

            @Override
            public void onDragPositionsChanged(int oldPosition, int newPosition) {
                MyLog.i("DragStarted", oldPosition + ":" + newPosition);

                //获得老的channel name;
                String oldOrderName = "";
                // Joins the names with a trailing comma, so channels A and B give "A,B,".
                for (SubChannelModel subChannelModel : subChannels) {
                    oldOrderName = oldOrderName + subChannelModel.getName() + ",";
                }
                // Edit mode ends as soon as one position change is reported.
                topAdapter.setEditable(false);
                topGridView.stopEditMode();
                MyLog.i(TAG, "oldOrderName:" + oldOrderName);

            }


        });


    }

    public void updateData(LinkedList<SubChannelModel> channels) {
        this.subChannels = channels;
        // A new adapter is built instead of updating the old one, so getTopAdapter returns a
        // different object after this call.
        topAdapter = new ToutiaoSetChannelAdapter(getContext(), subChannels, 3);
        topAdapter.setSelectedPosition(0);
        topGridView.setAdapter(topAdapter);
    }

    public ToutiaoSetChannelAdapter getTopAdapter() {
        return topAdapter;
    }
}
