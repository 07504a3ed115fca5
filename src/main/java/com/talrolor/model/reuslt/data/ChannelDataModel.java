/*
 * Wraps one LinkedList of channels, which is null until setChannels stores the given list by
 * reference.
 */
package com.talrolor.model.reuslt.data;

import com.talrolor.model.ChannelModel;

import java.util.LinkedList;

public class ChannelDataModel {
    private LinkedList<ChannelModel> channels;

    public LinkedList<ChannelModel> getChannels() {
        return channels;
    }

    public void setChannels(LinkedList<ChannelModel> channels) {
        this.channels = channels;
    }

}
