package com.talrolor.model;

import java.util.LinkedList;
import java.util.Map;

/**
 * The SDK screens' guest collections (cache key "collectionArticlesJson"): each element maps the
 * item id (as a string) to the collected item. The main app's reuslt.data.MyCollectionArtDataModel
 * (NewArticleModel list, key "collectionArticleJson") is a different cache.
 */
public class MyCollectionArtDataModel {
    private LinkedList<Map<String, XXTT_ItemArticleModel>> collections = new LinkedList<>();

    public LinkedList<Map<String, XXTT_ItemArticleModel>> getCollections() {
        return collections;
    }
}
