package com.talrolor.model;

import java.io.Serializable;

/**
 * A category (left column) of the channel manager: one key of channel/all's channels map.
 */
public class ChannelCategory implements Serializable {
    private String name;

    public ChannelCategory(String name) {
        this.name = name;
    }

    public String getName() { return name; }
}
