package com.talrolor.model;

import java.io.Serializable;

/**
 * Implements Serializable; every field is a primitive or a String, so the whole object serializes.
 */
public class ChannelModel implements Serializable{
    //栏目名称
    private String name;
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

    public ChannelModel(int channelId, String channelName) {
        this.channelId = channelId;
        this.name = channelName;
    }

    /**
     * Constructors without an id leave channelId and locationProperty at 0.
     */
    public ChannelModel(String name) {
        this.name = name;
    }

    public ChannelModel(String name, boolean visible) {
        this.name = name;
        this.visible = visible;
    }

    public ChannelModel(String name, boolean visible, boolean ismore) {
        this.name = name;
        this.visible = visible;
        this.isMore = ismore;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return name;
    }

    public void setChannelName(String channelName) {
        this.name = channelName;
    }

    public int getLocationProperty () {
        return locationProperty;
    }

    public void setLocationProperty (int property) {
        this.locationProperty = property;
    }
}
