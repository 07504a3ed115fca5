package com.talrolor.model.my;

import java.io.Serializable;

/**
 * An activity: name, pictures (one image URL) and entry (the web page it opens).
 */
public class ActiivtyModel implements Serializable {
    private String name;
    private String pictures;
    private String entry;

    public String getName() { return name; }

    public String getPictures() { return pictures; }

    public String getEntry() { return entry; }
}
