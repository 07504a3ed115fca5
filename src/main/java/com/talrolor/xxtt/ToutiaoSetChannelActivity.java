/*
 * Shows a channel-management screen with two drag-capable grids: the top grid holds the user's
 * channels and the bottom grid holds the remaining ones, ending with a "更多频道" entry. Tapping a
 * cell takes a bitmap snapshot of it, flies that copy across the window with a translate
 * animation, and moves the same ChannelModel object from one adapter to the other. Dragging
 * reorders the top grid. lastPosition follows the selected channel through drags, removals and
 * additions. Back and the title back button both go through modifyFinish, which compares the top
 * list with the starting list before finishing.
 */
package com.talrolor.xxtt;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolor.model.ChannelModel;
import com.talrolor.utils.MyLog;
import com.talrolor.xxtt.adapter.ToutiaoSetChannelAdapter;
import com.talrolor.xxtt.adapter.ToutiaoSetChannelBotAdapter;
import com.talrolor.xxtt.base.BaseActivity;
import com.talrolor.xxtt.dynamicgrid.DynamicGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道管理页面Activity
 */
public class ToutiaoSetChannelActivity extends BaseActivity {

    private DynamicGridView topGridView;//顶部拖拽更新
    private DynamicGridView botGridView;//底部其他频道

    private TextView edit;//编辑频道
    private TextView hint;//顶部提示
    private TextView botHint;//底部提示

    private ToutiaoSetChannelAdapter topAdapter;
    private ToutiaoSetChannelBotAdapter botAdapter;

    /**
     * Static, so every instance of this activity shares it; initialize replaces it with a fresh
     * list. modifyFinish compares the top adapter's items against it to decide whether anything
     * changed.
     */
    private static List<ChannelModel> channels;//顶部频道
    private static List<ChannelModel> other_channels;//底部其他频道
    private boolean isEditing = false;//是否处于编辑状态
    private boolean dragLast = false;//拖拽的是选中频道
    private boolean clickLast = false;//删除的是选中频道
    /**
     * Index of the selected channel in the top grid. It is updated by drags, by additions and
     * removals, and by plain taps, and it is returned as LAST_POSITION when it differs from
     * originLastPosition.
     */
    private int lastPosition = 0;//选中频道的位置
    private int originLastPosition = 0;//原始位置
    /**
     * Position of the cell being dragged. It is kept current during the drag so the drop-animation
     * callback can make the right model visible again.
     */
    private int dragPosition;

    private ProgressDialog progressDialog;

    /**
     * Set while a flying copy animates. Both click handlers test it so a new move cannot start
     * mid-flight.
     */
    private boolean isMoving = false;

    @Override
    protected void onCreate(Bundle savedInstanceState, String tag) {
        setContentView(R.layout.toutiao_activity_setchannel, true, false, false);
    }

    @Override
    protected void initView() {
        topGridView = (DynamicGridView) findViewById(R.id.activity_lh_set_channel_grid_top);
        botGridView = (DynamicGridView) findViewById(R.id.activity_lh_set_channel_grid_bottom);
        edit = (TextView) findViewById(R.id.activity_lh_set_channel_modify_btn);
        hint = (TextView) findViewById(R.id.activity_lh_set_channel_hint);
        botHint = (TextView) findViewById(R.id.activity_lh_set_channel_other_channel);

        // The listener bodies read topAdapter and botAdapter only when they fire, so registering
        // them here does not depend on the adapters existing yet.
        registerListeners();

        setTitleText("频道管理");
    }

    @Override
    protected void initialize() {
        channels = new ArrayList<ChannelModel>();
        channels.add(new ChannelModel("头条", true));
        channels.add(new ChannelModel("热点", true));
        channels.add(new ChannelModel("视频", true));
        channels.add(new ChannelModel("娱乐", true));
        channels.add(new ChannelModel("科技", true));
        channels.add(new ChannelModel("军事", true));
        channels.add(new ChannelModel("国际", true));
        channels.add(new ChannelModel("图片", true));
        channels.add(new ChannelModel("美女", true));
        channels.add(new ChannelModel("历史", true));

        other_channels = new ArrayList<ChannelModel>();
        other_channels.add(new ChannelModel("情感", true));
        other_channels.add(new ChannelModel("美文", true));
        other_channels.add(new ChannelModel("汽车", true));
        other_channels.add(new ChannelModel("育儿", true));
        other_channels.add(new ChannelModel("旅游", true));
        other_channels.add(new ChannelModel("社会", true));
        other_channels.add(new ChannelModel("订阅", true));
        other_channels.add(new ChannelModel("财经", true));
        other_channels.add(new ChannelModel("段子", true));
        other_channels.add(new ChannelModel("趣图", true));
        other_channels.add(new ChannelModel("文化", true));
        other_channels.add(new ChannelModel("故事", true));
        // The third argument marks this entry. The bottom click handler treats the last position
        // as a link to ToutiaoChannelManageActivity, and top-to-bottom moves insert before it so
        // it stays last.
        other_channels.add(new ChannelModel("更多频道", true, true));

        topAdapter = new ToutiaoSetChannelAdapter(mContext, channels, 3);
        botAdapter = new ToutiaoSetChannelBotAdapter(mContext, other_channels, 3);

        //初始化底部类表View
        botGridView.setAdapter(botAdapter);
        botGridView.setEditModeEnabled(false);
        botGridView.setWobbleInEditMode(false);

        // Marks the channel at lastPosition (0 at start) as selected before the adapter is
        // attached.
        topAdapter.setSelectedPosition(lastPosition);

        topGridView.setAdapter(topAdapter);
        topGridView.setWobbleInEditMode(false);
        // Position 0 stays fixed. The long-click and edit-mode click handlers also skip position
        // 0, so the first channel can be neither moved nor removed.
        topGridView.setDisableFirstItem(true);//最顶部频道不可拖动和删除
        // The screen opens directly in edit mode, so taps on the top grid remove channels rather
        // than select them.
        isEditing = true;
        topAdapter.setEditable(true);
        topGridView.startEditMode();
    }

    @Override
    protected void initClickListener() {

    }

    @Override
    protected void initHttpListener() {

    }

    @Override
    protected void onClickBack() {
        MyLog.i(TAG, "onClickBack");
        // The title-bar back button follows the same exit path as the system back key.
        modifyFinish();
    }

    @Override
    protected void onClickRightLayout() {

    }

    /**
     * 注册所有事件
     */
    private void registerListeners() {
        //拖拽结束的回调接口
        topGridView.setOnDropListener(new DynamicGridView.OnDropListener() {
            @Override
            public void onActionDrop() {
                // Re-applies the selection after a drop, using the lastPosition that
                // onDragPositionsChanged may have moved.
                topAdapter.setSelectedPosition(lastPosition);//移动结束设置选中
            }
        });

        //拖拽动画结束后显示被拖拽的频道
        topGridView.setOnDropAnimEndListener(new DynamicGridView.OnDropAnimEndListener() {
            // Undoes the visible = false set in onDragStarted once the drop animation ends;
            // dragPosition holds the final position by then.
            @Override
            public void OnDropAnimEnd() {
                ((ChannelModel) topAdapter.getItem(dragPosition)).visible = true;
                topAdapter.notifyDataSetChanged();
            }
        });

        topGridView.setOnSelectedItemBitmapCreationListener(new DynamicGridView.OnSelectedItemBitmapCreationListener() {
            @Override
            public void onPreSelectedItemBitmapCreation(View selectedView, int position, long itemId) {
                // The cell is made transparent while the floating drag bitmap is captured, so the
                // dragged image carries no background. The grey is restored right after capture.
                selectedView.setBackgroundColor(Color.parseColor("#00000000"));
            }

            @Override
            public void onPostSelectedItemBitmapCreation(View selectedView, int position, long itemId) {
                selectedView.setBackgroundColor(Color.parseColor("#f2f4f5"));
            }
        });

        // A transparent selector keeps the grid from drawing its own press highlight over the
        // cells.
        topGridView.setSelector(new ColorDrawable(Color.parseColor("#00000000")));

        topGridView.setOnDragListener(new DynamicGridView.OnDragListener() {
            @Override
            public void onDragStarted(int position) {
                MyLog.e("DragStarted", "" + position);
                // Records whether the drag began on the selected channel so lastPosition can
                // follow it. Example: with lastPosition 2, dragging cell 2 to 5 reports 2→…→5, and
                // lastPosition ends at 5.
                if (position == lastPosition) {
                    dragLast = true;
                } else {
                    dragLast = false;
                }
                // The source cell is hidden while its floating image is dragged. OnDropAnimEnd
                // makes it visible again at the final dragPosition.
                dragPosition = position;
                ((ChannelModel) topAdapter.getItem(position)).visible = false;
            }

            @Override
            public void onDragPositionsChanged(int oldPosition, int newPosition) {
                MyLog.e("DragStarted", oldPosition + ":" + newPosition);
                if (dragLast)
                    lastPosition = newPosition;
                dragPosition = newPosition;
            }
        });

        topGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Long press on the fixed first channel does nothing. On any other cell it
                // switches the UI text to the editing state and starts a drag from that cell.
                if (position != 0) {
                    isEditing = true;
                    hint.setText("拖拽可排序");
                    edit.setText("完成");
                    topAdapter.setEditable(true);
                    topGridView.startEditMode(position);
                }
                // Returning true consumes the long press, so the item click handler does not also
                // run for it.
                return true;
            }
        });

        topGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                if (isEditing) {//处于编辑状态，可删除
                    // Ignores the fixed first channel and any tap that arrives while a flight is
                    // running.
                    if (!isMoving && position != 0) {// 防止动画过程

                        // 动画
                        final ImageView moveImageView = getSnapshotView(view);
                        if (moveImageView != null) {
                            RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.item_layout);
                            final int[] startLocation = new int[2];
                            // The start point is in window coordinates, the same space the end
                            // point is read in, so the flight can use them directly.
                            layout.getLocationInWindow(startLocation);
                            final Object channel = ((ToutiaoSetChannelAdapter) parent.getAdapter()).getItem(position);
                            ((ChannelModel) channel).visible = false;
                            // 把点击到的频道添加至bot_grid_view里面
                            MyLog.i(TAG, "botAdapter.getCount():" + botAdapter.getCount());

                            // Inserts just before "更多频道". Example: with 13 entries the channel
                            // goes to index 12 and "更多频道" moves to 13. The end point is then child
                            // 14 - 2 = 12.
                            botAdapter.add(botAdapter.getCount() - 1, channel);
                            if (position == lastPosition)//删除选中频道后
                                clickLast = true;
                            // The destination lookup is posted so it runs after the current click
                            // event, once the grid has had a chance to add the new child. If the
                            // lookup throws, the trace is printed and no flight is started.
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        int[] endLocation = new int[2];
                                        // 获取终点的坐标
                                        botGridView.getChildAt(botAdapter.getCount() - 2).getLocationInWindow(endLocation);
                                        moveAnim(moveImageView, startLocation, endLocation, channel, 0);
                                    } catch (Exception localException) {
                                        localException.printStackTrace();
                                    }
                                }
                            });

                            //点击后删除当前item
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    // Removal from the top grid is delayed 50 ms, so it starts
                                    // after the posted flight has been set up.
                                    topGridView.removeItemWithAnimate(position);
                                }
                            }, 50L);
                        }

                    }
                } else {
                    // Outside edit mode a tap chooses that channel and leaves the screen.
                    lastPosition = position;
                    modifyFinish();
                }
            }
        });

        botGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                if (!isMoving) {// 防止动画过程

                    MyLog.i(TAG, "botAdapter:count:" + botAdapter.getCount());
                    MyLog.i(TAG, "botAdapter:positon:" + position);
                    // The last bottom entry opens ToutiaoChannelManageActivity and is never moved.
                    if (position == botAdapter.getCount() - 1) {
                        MyLog.i(TAG, "botAdapter:count:" + botAdapter.getCount());
                        Intent intent = new Intent(mContext, ToutiaoChannelManageActivity.class);
                        startActivity(intent);
                        return;
                    }
                    // 动画
                    final ImageView moveImageView = getSnapshotView(view);
                    if (moveImageView != null) {
                        RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.item_layout);
                        final int[] startLocation = new int[2];
                        layout.getLocationInWindow(startLocation);
                        final Object channel = ((ToutiaoSetChannelBotAdapter) parent.getAdapter()).getItem(position);
                        ((ChannelModel) channel).visible = false;
                        //把点击到的频道添加至gridview里面
                        topAdapter.add(channel);
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    int[] endLocation = new int[2];
                                    // 获取终点的坐标
                                    topGridView.getChildAt(topGridView.getLastVisiblePosition()).getLocationInWindow(endLocation);
                                    moveAnim(moveImageView, startLocation, endLocation, channel, 1);
                                } catch (Exception localException) {
                                    localException.printStackTrace();
                                }
                            }
                        });
                        //点击后删除当前item
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                botGridView.removeItemWithAnimate(position);
                            }
                        }, 50L);
                    }

                }
            }
        });
    }

    // 点击gridview之后的动画
    private void moveAnim(View moveView, int[] startLocation, int[] endLocation, final Object channel, final int clickGridViewType) {
        // clickGridViewType 0 means top to bottom and 1 means bottom to top. The copy is placed in
        // a full-window layer, translated from startLocation to endLocation over 300 ms, and the
        // adapters are finalised when the animation ends.
        int[] initLocation = new int[2];
        // 获取传递过来的VIEW的坐标
        moveView.getLocationInWindow(initLocation);
        // 得到要移动的VIEW,并放入对应的容器中
        final ViewGroup moveViewGroup = getMoveViewGroup();
        final View mMoveView = getMoveView(moveViewGroup, moveView, initLocation);
        // 创建移动动画
        TranslateAnimation moveAnimation = new TranslateAnimation(startLocation[0], endLocation[0],
                startLocation[1], endLocation[1]);
        moveAnimation.setDuration(300L);// 动画时间
        // 动画配置
        AnimationSet moveAnimationSet = new AnimationSet(true);
        moveAnimationSet.setFillAfter(false);// 动画效果执行完毕后，View对象不保留在终止的位置

        moveAnimationSet.addAnimation(moveAnimation);
        mMoveView.startAnimation(moveAnimationSet);
        moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // Clicks are blocked from the first frame of the flight until onAnimationEnd
                // clears the flag.
                isMoving = true;

            }

            @Override
            public void onAnimationRepeat(Animation animation) {


            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (clickGridViewType == 0) {// top --> bot
                    // Drops the channel from the top adapter's list. The moved channel now sits
                    // just above "更多频道", so index count - 2 is revealed.
                    topAdapter.remove(channel);
                    ((ChannelModel) botAdapter.getItem(botAdapter.getCount() - 2)).visible = true;
                    botAdapter.notifyDataSetChanged();
                    // The selected channel was removed, so the selection falls to the last
                    // remaining top channel.
                    if (clickLast) {
                        lastPosition = topAdapter.getCount() - 1;
                        topAdapter.setSelectedPosition(lastPosition);
                        clickLast = false;
                    }

                } else {// bot --> top
                    botAdapter.remove(channel);
                    ((ChannelModel) topAdapter.getItem(topAdapter.getCount() - 1)).visible = true;
                    // A channel added from the bottom becomes the selection. Example: 10 top
                    // channels grow to 11, so lastPosition becomes 10.
                    lastPosition = topAdapter.getCount() - 1;
                    topAdapter.setSelectedPosition(lastPosition);
                }
                // The "other channels" label is shown only while the bottom grid has entries.
                if (botAdapter.getCount() > 0)
                    botHint.setVisibility(View.VISIBLE);
                else
                    botHint.setVisibility(View.INVISIBLE);
                // The copy is hidden at once, but detaching it from its layer is delayed 100 ms
                // rather than done inside the animation callback.
                mMoveView.setVisibility(View.GONE);
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        moveViewGroup.removeView(mMoveView);
                    }
                }, 100L);

                isMoving = false;
            }
        });
    }

    /**
     * Attaches the snapshot to the given layer and positions it with margins at initLocation. This
     * works because the layer returned by getMoveViewGroup is a LinearLayout.
     */
    private View getMoveView(ViewGroup viewGroup, View view, int[] initLocation) {
        int x = initLocation[0];
        int y = initLocation[1];
        viewGroup.addView(view);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        mLayoutParams.leftMargin = x;
        mLayoutParams.topMargin = y;
        view.setLayoutParams(mLayoutParams);
        return view;
    }

    /**
     * 创建移动的ITEM对应的ViewGroup布局容器
     */
    private ViewGroup getMoveViewGroup() {
        // Each call adds a new full-size LinearLayout to the window's decor view. Views placed in
        // it draw above all of the activity's content, so a flying copy can cross both grids.
        ViewGroup moveViewGroup = (ViewGroup) getWindow().getDecorView();
        LinearLayout moveLinearLayout = new LinearLayout(this);
        moveLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        moveViewGroup.addView(moveLinearLayout);

        return moveLinearLayout;
    }

    /**
     * 生成VIEW截图的ImageView，用于移动动画
     */
    private ImageView getSnapshotView(View view) {
        // The old cache is destroyed first so the snapshot reflects the cell's current look. The
        // bitmap is copied so it stays usable after the cache is turned off again.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        ImageView iv = new ImageView(this);
        iv.setImageBitmap(cache);
        return iv;
    }

    /**
     * 退出修改
     */
    private void modifyFinish() {
        // Builds a comma-joined list of the top channels' ids in display order. Example: ids 1, 2,
        // 3 give "1,2,3," and the substring below trims it to "1,2,3".
        String channel_ids = "";
        for (Object s : topAdapter.getItems()) {
            MyLog.e("channel", ((ChannelModel) s).getChannelName());
            channel_ids = channel_ids + ((ChannelModel) s).getChannelId() + ",";
        }
        channel_ids = channel_ids.substring(0, channel_ids.lastIndexOf(","));
        // Equal sizes still need an element-by-element check, because a drag can change the order
        // without changing the count.
        if (topAdapter.getItems().size() == channels.size()) {//没有添加和删除则不用服务器同步信息
            int i;
            for (i = 0; i < topAdapter.getItems().size(); i++) {
                // On the first mismatch it goes to refreshCacheAndSendToServer and breaks out of
                // the loop. That leaves i below the size, so the unchanged-list branch below is
                // skipped.
                if (((ChannelModel) topAdapter.getItems().get(i)).getChannelId() != channels.get(i).getChannelId()) {
                    refreshCacheAndSendToServer(channel_ids);
                    break;
                }
            }
            // Reached only when every id matched in order.
            if (i == topAdapter.getItems().size()) {//顺序也一样，默认频道都没有修改
                // With the list unchanged, the caller learns only whether the selected position
                // moved. RESULT_CANCELED means nothing changed, and RESULT_OK carries the new
                // index as LAST_POSITION.
                if (lastPosition == originLastPosition) {
                    setResult(Activity.RESULT_CANCELED);
                } else {
                    Intent intent = getIntent();
                    intent.putExtra("LAST_POSITION", lastPosition);
                    setResult(Activity.RESULT_OK, intent);
                }
                finish();
            }
        } else {
            // A different count means channels were added or removed.
            refreshCacheAndSendToServer(channel_ids);
        }
    }

    /**
     * Creates the progress dialog once if needed, then finishes. No result is set here, so the
     * caller receives the default cancelled result.
     */
    private void refreshCacheAndSendToServer(String channel_ids) {
        if (progressDialog == null)
            progressDialog = new ProgressDialog(mContext);
        finish();
    }

    @Override
    public void onBackPressed() {
        // super is not called. The system back key therefore goes through modifyFinish, which
        // calls finish itself on every path.
        modifyFinish();
    }
}
