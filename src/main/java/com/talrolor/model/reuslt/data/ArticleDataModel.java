/*
 * Carries a list of articles plus an int hasMore flag, which reads 0 until set. Both accessors
 * store and return the same references.
 */
package com.talrolor.model.reuslt.data;

import com.talrolor.model.home.NewArticleModel;

import java.util.LinkedList;

public class ArticleDataModel  {
    private int hasMore;
    private LinkedList<NewArticleModel> items;

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public LinkedList<NewArticleModel> getItems() {
        return items;
    }

    public void setItems(LinkedList<NewArticleModel> items) {
        this.items = items;
    }
}
