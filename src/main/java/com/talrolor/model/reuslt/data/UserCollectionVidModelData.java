/*
 * Holds a LinkedList of VideoFragmentModel.VideoSetBean entries named collections. The list is
 * null until setCollections stores the given reference.
 */
package com.talrolor.model.reuslt.data;

import com.talrolor.model.VideoFragmentModel;

import java.util.LinkedList;

public class UserCollectionVidModelData {
    private LinkedList<VideoFragmentModel.VideoSetBean> collections;

    public LinkedList<VideoFragmentModel.VideoSetBean> getCollections() {
        return collections;
    }

    public void setCollections(LinkedList<VideoFragmentModel.VideoSetBean> collections) {
        this.collections = collections;
    }

}
