/*
 * Lays out one flat list from two lists, with m as myChannelItems.size(): position 0 is the "my"
 * header, 1..m are my channels, m+1 is the other header and the rest are other channels. Clicks
 * and drags move beans between the two caller-owned lists in place, refresh the view and report
 * each change to the content listener. Edit mode is toggled from the header or started by a long
 * press. It changes what a click on one of my channels does, and it shows in the header text and
 * the delete marks. Dragging goes through the ItemTouchHelper passed in, which calls onItemMove.
 */
package com.talrolor.xxtt.channelselect.demochannel;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrolor.model.XXTT_ChannelModel;
import com.talrolor.xxtt.R;
import com.talrolor.xxtt.channelselect.helper.ItemDragHelperCallback;

import java.util.Collections;
import java.util.List;

/**
 * 我的频道与推荐频道：我的频道的标题（类型 0）、我的频道（1）、推荐频道的标题（2）、推荐频道（3）。
 * 我的频道第一个（推荐）固定不动；推荐频道最后一个（更多频道）打开频道管理（onItemClick 位置 -1）。
 * 点推荐频道把它加入我的频道；编辑状态下点我的频道把它移出；长按我的频道进入编辑状态并拖动排序。
 */
public class ChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemDragHelperCallback.OnItemMoveListener {

    public static final int TYPE_MY_CHANNEL_HEADER = 0;
    public static final int TYPE_MY = 1;
    public static final int TYPE_OTHER_CHANNEL_HEADER = 2;
    public static final int TYPE_OTHER = 3;

    /**
     * Kind of change passed to the listener, together with the bean that was moved, added or
     * removed.
     */
    public enum ChannelContentChange {REORDER, ADD, DEL}

    public interface OnMyChannelItemClickListener {
        void onItemClick(View v, int position);
    }

    public interface OnChannelContentChangeListener {
        void onContentChange(ChannelContentChange contentChange, XXTT_ChannelModel.ChannelsBean channelsBean);
    }

    private final LayoutInflater inflater;
    private final ItemTouchHelper itemTouchHelper;
    /**
     * Both lists belong to the caller and are changed in place, so the caller sees every add,
     * remove and swap.
     */
    private final List<XXTT_ChannelModel.ChannelsBean> myChannelItems;
    private final List<XXTT_ChannelModel.ChannelsBean> otherChannelItems;
    private boolean isEditMode;
    /**
     * Kept as a bean rather than an index, so the highlight follows that channel through reorders.
     * It is compared by reference in onBindViewHolder.
     */
    private XXTT_ChannelModel.ChannelsBean currentChannel;
    private OnMyChannelItemClickListener itemClickListener;
    private OnChannelContentChangeListener contentChangeListener;

    public ChannelAdapter(Context context, ItemTouchHelper helper, List<XXTT_ChannelModel.ChannelsBean> myChannelItems,
                          List<XXTT_ChannelModel.ChannelsBean> otherChannelItems) {
        this.inflater = LayoutInflater.from(context);
        this.itemTouchHelper = helper;
        this.myChannelItems = myChannelItems;
        this.otherChannelItems = otherChannelItems;
    }

    public void setOnMyChannelItemClickListener(OnMyChannelItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnChannelContentChangeListener(OnChannelContentChangeListener listener) {
        this.contentChangeListener = listener;
    }

    /**
     * 标出当前所在的频道（我的频道中的序号，-1 为不标）
     */
    public void setCurrentMyChannelSelectMyPosition(int position) {
        // Out-of-range positions such as -1 clear the highlight. A full refresh is used because
        // the old and new highlighted rows may be anywhere.
        currentChannel = position >= 0 && position < myChannelItems.size() ? myChannelItems.get(position) : null;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Example with 3 of my channels and 5 others: 0 is the my header, 1-3 are mine, 4 is the
        // other header and 5-9 are others, so getItemCount is 3 + 5 + 2 = 10.
        if (position == 0) {
            return TYPE_MY_CHANNEL_HEADER;
        } else if (position <= myChannelItems.size()) {
            return TYPE_MY;
        } else if (position == myChannelItems.size() + 1) {
            return TYPE_OTHER_CHANNEL_HEADER;
        }
        return TYPE_OTHER;
    }

    @Override
    public int getItemCount() {
        return myChannelItems.size() + otherChannelItems.size() + 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_MY_CHANNEL_HEADER ? R.layout.sdk_channel_my_header
                : viewType == TYPE_OTHER_CHANNEL_HEADER ? R.layout.sdk_channel_other_header : R.layout.sdk_channel_item;
        // An anonymous subclass is used because RecyclerView.ViewHolder is abstract. The listeners
        // below are set once and read the position via getAdapterPosition at click time, since the
        // holder is rebound to other positions.
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(inflater.inflate(layout, parent, false)) {
        };
        if (viewType == TYPE_MY_CHANNEL_HEADER) {
            holder.itemView.findViewById(R.id.tv_channel_edit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setEditMode(!isEditMode);
                }
            });
        } else if (viewType == TYPE_MY) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Index into myChannelItems. A holder with no position gives NO_POSITION (-1),
                    // so the index is negative and the click is ignored.
                    int index = holder.getAdapterPosition() - 1;
                    if (index < 0) {
                        return;
                    }
                    if (!isEditMode) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(v, index);
                        }
                    } else if (index > 0) {
                        XXTT_ChannelModel.ChannelsBean bean = myChannelItems.remove(index);
                        otherChannelItems.add(0, bean);
                        notifyDataSetChanged();
                        contentChanged(ChannelContentChange.DEL, bean);
                    }
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (!isEditMode) {
                        setEditMode(true);
                    }
                    // Adapter position 1 is the fixed first channel, so only later positions start
                    // a drag. The long press still enters edit mode and is consumed.
                    if (holder.getAdapterPosition() > 1) {
                        itemTouchHelper.startDrag(holder);
                    }
                    return true;
                }
            });
        } else if (viewType == TYPE_OTHER) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Index into otherChannelItems is the position minus my channels and both
                    // headers, e.g. position 6 with 3 of mine gives 6 - 3 - 2 = 1.
                    int index = holder.getAdapterPosition() - myChannelItems.size() - 2;
                    if (index < 0 || index >= otherChannelItems.size()) {
                        return;
                    }
                    // The last other entry is not a channel to add. It reports position -1 to the
                    // click listener and stays in the list.
                    if (index == otherChannelItems.size() - 1) {
                        // 更多频道
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(v, -1);
                        }
                        return;
                    }
                    XXTT_ChannelModel.ChannelsBean bean = otherChannelItems.remove(index);
                    // Added channels go to the end of my channels.
                    myChannelItems.add(bean);
                    notifyDataSetChanged();
                    contentChanged(ChannelContentChange.ADD, bean);
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        View view = holder.itemView;
        if (viewType == TYPE_MY_CHANNEL_HEADER) {
            ((TextView) view.findViewById(R.id.tv_channel_edit)).setText(isEditMode ? "完成" : "编辑");
            ((TextView) view.findViewById(R.id.tv_channel_tip)).setText(isEditMode ? "拖拽可以排序" : "点击进入频道");
        } else if (viewType == TYPE_MY || viewType == TYPE_OTHER) {
            boolean my = viewType == TYPE_MY;
            // Uses the same offsets as getItemViewType: minus 1 for mine, minus (m + 2) for
            // others.
            XXTT_ChannelModel.ChannelsBean bean = my ? myChannelItems.get(position - 1)
                    : otherChannelItems.get(position - myChannelItems.size() - 2);
            TextView name = (TextView) view.findViewById(R.id.tv_channel_name);
            // Other channels get a "+ " prefix, except the last entry, which shows its name as it
            // is.
            name.setText(my || position == getItemCount() - 1 ? bean.getName() : "+ " + bean.getName());
            name.setTextColor(my && bean == currentChannel ? Color.parseColor("#4a90e2") : Color.parseColor("#505050"));
            // Delete marks show only in edit mode and never at position 1, matching the rule that
            // the first channel cannot be removed.
            view.findViewById(R.id.iv_channel_del).setVisibility(my && isEditMode && position > 1 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 拖动我的频道（第一个不动）
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Both adapter positions must fall in 2..m, which refuses header rows, the fixed first
        // channel and other channels. Returning false tells the callback nothing moved. With m =
        // 3, a move between 2 and 3 passes, while 1 or 4 fails.
        if (fromPosition <= 1 || toPosition <= 1 || fromPosition > myChannelItems.size() || toPosition > myChannelItems.size()) {
            return false;
        }
        // The bean is taken before the swap, so the listener gets the dragged channel.
        XXTT_ChannelModel.ChannelsBean bean = myChannelItems.get(fromPosition - 1);
        Collections.swap(myChannelItems, fromPosition - 1, toPosition - 1);
        notifyItemMoved(fromPosition, toPosition);
        contentChanged(ChannelContentChange.REORDER, bean);
        return true;
    }

    private void setEditMode(boolean editMode) {
        isEditMode = editMode;
        // 带 payload：条目沿用原来的 ViewHolder，正在开始的拖动不受影响
        notifyItemRangeChanged(0, getItemCount(), "editMode");
    }

    /**
     * The listener is optional. With none set, changes only touch the lists and the view.
     */
    private void contentChanged(ChannelContentChange change, XXTT_ChannelModel.ChannelsBean bean) {
        if (contentChangeListener != null) {
            contentChangeListener.onContentChange(change, bean);
        }
    }
}
