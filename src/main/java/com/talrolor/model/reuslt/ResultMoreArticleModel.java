/*
 * Response model for a third-level column list, carrying an ArticleMoreDataModel payload.
 */
package com.talrolor.model.reuslt;

import com.talrolor.model.reuslt.data.ArticleMoreDataModel;

/**
 * 三级栏目列表
 */
public class ResultMoreArticleModel extends ResultModel {
    /**
     * Starts as an empty instance, so getData is non-null unless setData(null) is called, unlike
     * the other result classes.
     */
    private ArticleMoreDataModel data = new ArticleMoreDataModel();

	public ArticleMoreDataModel getData() {
		return data;
	}

	public void setData(ArticleMoreDataModel data) {
		this.data = data;
	}
}
