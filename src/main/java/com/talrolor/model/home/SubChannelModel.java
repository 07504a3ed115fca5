/*
 * Serializable holder of a sub channel's integer id and name; the one-argument constructor sets
 * only the name, so id stays 0 until setId is called.
 */
package com.talrolor.model.home;

import java.io.Serializable;

/**
 * A sub channel (tab): {id, name}.
 */
public class SubChannelModel implements Serializable {
    private int id;
    private String name;

    public SubChannelModel() {
    }

    public SubChannelModel(String name) {
        this.name = name;
    }

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }
}
