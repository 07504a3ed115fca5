package com.talrolor.model;

/**
 * Event posted on ToutiaoApplication.bus: a code (what) and an optional payload.
 */
public class BusEvent {
    private int what;
    private Object data;

    public BusEvent(int what) {
        this.what = what;
    }

    public int getWhat() { return what; }

    public Object getData() { return data; }

    public void setData(Object data) { this.data = data; }
}
