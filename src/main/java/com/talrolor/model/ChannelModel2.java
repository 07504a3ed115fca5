package com.talrolor.model;

import java.io.Serializable;

/**
 * A channel of channel/all: {id, name}.
 */
public class ChannelModel2 implements Serializable {
    private int id;
    private String name;

    public int getId() { return id; }

    public String getName() { return name; }
}
