/*
 * Holds a LinkedList of articles named collections, the same shape as MyCollectionArtDataModel.
 * The list is null until set.
 */
package com.talrolor.model.reuslt.data;

import com.talrolor.model.home.NewArticleModel;

import java.util.LinkedList;

public class UserCollectionArtModelData  {
    private LinkedList<NewArticleModel> collections;

    public LinkedList<NewArticleModel> getCollections() {
        return collections;
    }

    public void setCollections(LinkedList<NewArticleModel> collections) {
        this.collections = collections;
    }

}
