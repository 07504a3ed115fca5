package com.talrolor.model.my;

import java.io.Serializable;

/**
 * A recommended channel (major) of common/recChannel: {id, name}.
 */
public class ClassMsgModel implements Serializable {
    private int id;
    private String name;

    public int getId() { return id; }

    public String getName() { return name; }
}
