/*
 * Holds one page of a feed as a Serializable bean: a batch id, a hasMore value, the list of item
 * models and a count named uNum, each with a getter and setter.
 */
package com.talrolor.model;

import java.io.Serializable;
import java.util.List;

public class XXTT_FeedListModel implements Serializable {
    private long batchId;
    /**
     * Kept as an int rather than a boolean, so callers test it by value.
     */
    private int hasMore;
    private List<XXTT_ItemArticleModel> items;
    private int uNum;

    public int getuNum() {
        return uNum;
    }

    public void setuNum(int uNum) {
        this.uNum = uNum;
    }

    public long getBatchId() {
        return batchId;
    }

    public void setBatchId(long batchId) {
        this.batchId = batchId;
    }

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public List<XXTT_ItemArticleModel> getItems() {
        return items;
    }

    public void setItems(List<XXTT_ItemArticleModel> items) {
        this.items = items;
    }
}
