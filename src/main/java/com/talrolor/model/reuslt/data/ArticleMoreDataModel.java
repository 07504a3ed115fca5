/*
 * Serializable reply payload holding an integer hasMore value and a LinkedList of articles, read
 * through getters only; the list is null unless it is filled from outside the class.
 */
package com.talrolor.model.reuslt.data;

import com.talrolor.model.home.NewArticleModel;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * home/article/more: {hasMore, article:[NewArticle]}.
 */
public class ArticleMoreDataModel implements Serializable {
    private int hasMore;
    private LinkedList<NewArticleModel> article;

    public int getHasMore() { return hasMore; }

    public LinkedList<NewArticleModel> getArticle() { return article; }
}
