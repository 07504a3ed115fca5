/*
 * Response model whose payload is a single VisitorModel.
 */
package com.talrolor.model.reuslt;

import com.talrolor.model.VisitorModel;

public class ResultVisitorModel extends ResultModel {
    private VisitorModel data;
	public VisitorModel getData() {
		return data;
	}

	public void setData(VisitorModel data) {
		this.data = data;
	}
}
