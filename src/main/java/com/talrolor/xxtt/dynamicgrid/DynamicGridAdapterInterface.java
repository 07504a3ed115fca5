package com.talrolor.xxtt.dynamicgrid;

/**
 * Contract for a reorderable grid adapter. Items are swapped pairwise, and the column count tells
 * horizontal moves from vertical ones.
 */
public interface DynamicGridAdapterInterface {

    /**
     * Test if an item is allowed to be moved
     */
    public boolean canReorder(int position);

    /**
     * Exchanges the item at the first position with the second one and vice versa
     *
     * @param firstPosition  First position
     * @param secondPostion  Second position
     */
    public void reorderItems(int firstPosition, int secondPostion);

    /**
     * Should return the number of columns in the grid
     * This is needed to calculate when an item is
     * moving horizontally or vertically
     */
    public int getColumnCount();
}
