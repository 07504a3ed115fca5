package com.talrolor.model;

import java.io.Serializable;

/**
 * A report reason of common/report/list: {id, name}; select is the user's choice.
 */
public class ReportBean implements Serializable {
    private int id;
    private String name;
    private boolean select;

    public int getId() { return id; }

    public String getName() { return name; }

    public boolean isSelect() { return select; }

    public void setSelect(boolean select) { this.select = select; }
}
