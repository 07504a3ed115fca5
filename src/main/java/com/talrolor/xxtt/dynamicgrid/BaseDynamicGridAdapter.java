package com.talrolor.xxtt.dynamicgrid;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of a DynamicGridView. It keeps its own copy of the items, so the list given to the
 * constructor can be changed (even cleared) without touching what the grid shows; getItems() is
 * that copy, in the grid's current order.
 */
public abstract class BaseDynamicGridAdapter extends BaseAdapter implements DynamicGridAdapterInterface {
    private Context mContext;
    private List<Object> mItems = new ArrayList<>();
    private int mColumnCount;

    protected BaseDynamicGridAdapter(Context context, List<?> items, int columnCount) {
        mContext = context;
        mColumnCount = columnCount;
        if (items != null) {
            mItems.addAll(items);
        }
    }

    public Context getContext() {
        return mContext;
    }

    public List<Object> getItems() {
        return mItems;
    }

    public void add(Object item) {
        mItems.add(item);
        notifyDataSetChanged();
    }

    public void add(int position, Object item) {
        mItems.add(position, item);
        notifyDataSetChanged();
    }

    public void remove(Object item) {
        mItems.remove(item);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean canReorder(int position) {
        return true;
    }

    /** Moves the item at fromPosition to toPosition; the items between shift by one. */
    @Override
    public void reorderItems(int fromPosition, int toPosition) {
        if (fromPosition == toPosition || fromPosition < 0 || toPosition < 0
                || fromPosition >= mItems.size() || toPosition >= mItems.size()) {
            return;
        }
        mItems.add(toPosition, mItems.remove(fromPosition));
        notifyDataSetChanged();
    }

    @Override
    public int getColumnCount() {
        return mColumnCount;
    }
}
