/*
 * Wraps one LinkedList of SubChannelModel entries, which is null until setSubChannel stores the
 * given reference.
 */
package com.talrolor.model.reuslt.data;

import com.talrolor.model.home.SubChannelModel;

import java.util.LinkedList;

public class SubChannelDataModel  {
    private LinkedList<SubChannelModel> subChannel;

    public LinkedList<SubChannelModel> getSubChannel() {
        return subChannel;
    }

    public void setSubChannel(LinkedList<SubChannelModel> subChannel) {
        this.subChannel = subChannel;
    }

}
