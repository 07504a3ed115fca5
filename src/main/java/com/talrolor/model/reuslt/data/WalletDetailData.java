/*
 * Carries a list of wallet records plus an int hasMore flag that starts at 0. The setter keeps the
 * given list reference as it is.
 */
package com.talrolor.model.reuslt.data;

import com.talrolor.model.my.WalletRecordModel;

import java.util.List;

public class WalletDetailData {

    private int hasMore = 0;
    private List<WalletRecordModel> records;

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public List<WalletRecordModel> getRecords() {
        return records;
    }

    public void setRecords(List<WalletRecordModel> records) {
        this.records = records;
    }

}
