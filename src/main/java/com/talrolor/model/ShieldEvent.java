/*
 * Mutable holder passed on the bus that carries a feed row's position, its item and its reasons
 * for dismissal. It holds a live View reference and is not Serializable.
 */
package com.talrolor.model;

import android.view.View;

import java.util.ArrayList;

/**
 * Bus event: the shield button of a feed row (source) at currentPosition of channelId was tapped.
 */
public class ShieldEvent {
    private int channelId;
    private int currentPosition;
    /**
     * A reference to the tapped View, so the event keeps that view reachable for as long as the
     * event is held.
     */
    private View source;
    private long itemId;
    private int itemType;
    /**
     * An ArrayList of the Parcelable reason type XXTT_UnlikeModel.
     */
    private ArrayList<XXTT_UnlikeModel> unLike;

    public int getChannelId() { return channelId; }

    public void setChannelId(int channelId) { this.channelId = channelId; }

    public int getCurrentPosition() { return currentPosition; }

    public void setCurrentPosition(int currentPosition) { this.currentPosition = currentPosition; }

    public View getSource() { return source; }

    public void setSource(View source) { this.source = source; }

    public long getItemId() { return itemId; }

    public void setItemId(long itemId) { this.itemId = itemId; }

    public int getItemType() { return itemType; }

    public void setItemType(int itemType) { this.itemType = itemType; }

    public ArrayList<XXTT_UnlikeModel> getUnLike() { return unLike; }

    public void setUnLike(ArrayList<XXTT_UnlikeModel> unLike) { this.unLike = unLike; }
}
