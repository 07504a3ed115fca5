/*
 * Serializable holder around one feed item model, set and read through a plain setter and getter.
 */
package com.talrolor.model;

import java.io.Serializable;

public class XXTT_ArticleDetailMoreModel implements Serializable {
    private XXTT_ItemArticleModel item;
    public XXTT_ItemArticleModel getItem() {
        return item;
    }

    public void setItem(XXTT_ItemArticleModel item) {
        this.item = item;
    }
}
