/*
 * Serializable channel entry that extends SubChannelModel and passes the channel name through the
 * inherited setName and getName instead of keeping its own name field. It adds a numeric channel
 * ID, a category number, and two public flags: visible, which defaults to true, and isMore, which
 * defaults to false.
 */
package com.talrolor.model;

import com.talrolor.model.home.SubChannelModel;

import java.io.Serializable;

public class ChannelModel extends SubChannelModel implements Serializable{
    //栏目ID
    private int channelId;
    //栏目对应的类别
    private int locationProperty;
    //是否可见
    public boolean visible = true;
    /**
     * Defaults to false; only the three-argument constructor sets it.
     */
    public boolean isMore = false;

    /**
     * This is the only constructor that sets channelId; the others leave it at 0.
     */
    public ChannelModel(int channelId, String channelName) {
        this.channelId = channelId;
        setName(channelName);
    }

    public ChannelModel(String name) {
        setName(name);
    }

    public ChannelModel(String name, boolean visible) {
        setName(name);
        this.visible = visible;
    }

    public ChannelModel(String name, boolean visible, boolean ismore) {
        setName(name);
        this.visible = visible;
        this.isMore = ismore;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    /**
     * Delegates to the inherited getName, so "channel name" and "name" are the same value read two
     * ways.
     */
    public String getChannelName() {
        return getName();
    }

    public void setChannelName(String channelName) {
        setName(channelName);
    }

    public int getLocationProperty () {
        return locationProperty;
    }

    public void setLocationProperty (int property) {
        this.locationProperty = property;
    }
}
