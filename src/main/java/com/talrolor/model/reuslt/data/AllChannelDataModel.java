/*
 * Groups lists of channels under string keys in a HashMap. The map is null until setChannels
 * stores the reference it is given.
 */
package com.talrolor.model.reuslt.data;

import com.talrolor.model.ChannelModel2;

import java.util.HashMap;
import java.util.List;

public class AllChannelDataModel {

    private HashMap<String,List<ChannelModel2>> channels;

    public HashMap<String, List<ChannelModel2>> getChannels() {
        return channels;
    }

    public void setChannels(HashMap<String, List<ChannelModel2>> channels) {
        this.channels = channels;
    }

}
