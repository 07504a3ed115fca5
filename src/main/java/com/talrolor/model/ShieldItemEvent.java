package com.talrolor.model;

/**
 * Bus event: remove the row at currentPosition of channelId's list.
 */
public class ShieldItemEvent {
    private int channelId;
    private int currentPosition;

    public int getChannelId() { return channelId; }

    public void setChannelId(int channelId) { this.channelId = channelId; }

    public int getCurrentPosition() { return currentPosition; }

    public void setCurrentPosition(int currentPosition) { this.currentPosition = currentPosition; }
}
