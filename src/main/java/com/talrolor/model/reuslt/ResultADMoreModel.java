/*
 * Response model that adds an ArticleDetailMoreData payload to the status inherited from
 * ResultModel; the payload is null until setData is called.
 */
package com.talrolor.model.reuslt;

import com.talrolor.model.reuslt.data.ArticleDetailMoreData;

public class ResultADMoreModel extends ResultModel {

    private ArticleDetailMoreData data; 

    public ArticleDetailMoreData getData() {
		return data;
	}

	public void setData(ArticleDetailMoreData data) {
		this.data = data;
	}
}
