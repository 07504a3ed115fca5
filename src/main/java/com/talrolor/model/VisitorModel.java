package com.talrolor.model;

import java.io.Serializable;

/**
 * register/visitor data: the id handed to a guest.
 */
public class VisitorModel implements Serializable {
    private String visitorId;

    public String getVisitorId() { return visitorId; }
}
