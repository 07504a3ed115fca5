/*
 * Response model that carries an ArticleDataModel payload; it declares Serializable again,
 * although ResultModel already implements it.
 */
package com.talrolor.model.reuslt;

import com.talrolor.model.reuslt.data.ArticleDataModel;

import java.io.Serializable;

public class ResultFeedModel extends ResultModel implements Serializable{

    private ArticleDataModel data;

	public ArticleDataModel getData() {
		return data;
	}
	
	public void setData(ArticleDataModel data) {
		this.data = data;
	}
}
