package com.talrolor.model;

import java.io.Serializable;
import java.util.List;

/**
 * A channel list of the SDK version (my channels / recommended channels), cached as Gson JSON.
 */
public class XXTT_ChannelModel implements Serializable {
    private List<ChannelsBean> channels;

    public List<ChannelsBean> getChannels() { return channels; }

    public void setChannels(List<ChannelsBean> channels) { this.channels = channels; }

    /**
     * A channel: parent is the channel it belongs to, blockId its block.
     */
    public static class ChannelsBean implements Serializable {
        private int id;
        private String name;
        private int parent;
        private int blockId;

        public int getId() { return id; }

        public void setId(int id) { this.id = id; }

        public String getName() { return name; }

        public void setName(String name) { this.name = name; }

        public int getParent() { return parent; }

        public void setParent(int parent) { this.parent = parent; }

        public int getBlockId() { return blockId; }

        public void setBlockId(int blockId) { this.blockId = blockId; }
    }
}
