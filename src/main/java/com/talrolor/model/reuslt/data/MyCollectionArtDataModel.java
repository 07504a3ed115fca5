/*
 * Wraps one LinkedList of articles named collections. The list is null until setCollections stores
 * the given reference.
 */
package com.talrolor.model.reuslt.data;

import com.talrolor.model.home.NewArticleModel;

import java.util.LinkedList;

public class MyCollectionArtDataModel {
    private LinkedList<NewArticleModel> collections;

    public LinkedList<NewArticleModel> getCollections() {
        return collections;
    }

    public void setCollections(LinkedList<NewArticleModel> collections) {
        this.collections = collections;
    }
}
