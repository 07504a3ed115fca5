package com.talrolor.model.my;

import java.io.Serializable;

/**
 * One wallet record: category (0 shown grey), its description, the change in yuan and the time.
 */
public class WalletRecordModel implements Serializable {
    private int category;
    private String categoryDesc;
    private double changeYuan;
    private long createTime;

    public int getCategory() { return category; }

    public String getCategoryDesc() { return categoryDesc; }

    public double getChangeYuan() { return changeYuan; }

    public long getCreateTime() { return createTime; }
}
