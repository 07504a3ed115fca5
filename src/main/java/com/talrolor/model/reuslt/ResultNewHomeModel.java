/*
 * Response model that carries a NewHomeDataModel payload alongside the inherited status.
 */
package com.talrolor.model.reuslt;

import com.talrolor.model.reuslt.data.NewHomeDataModel;

public class ResultNewHomeModel extends ResultModel {
	
	private NewHomeDataModel data;

	public NewHomeDataModel getData() {
		return data;
	}

	public void setData(NewHomeDataModel data) {
		this.data = data;
	}
	
}
