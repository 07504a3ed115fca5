/*
 * Response model that carries an ActivityDataModel payload alongside the inherited status.
 */
package com.talrolor.model.reuslt;

import com.talrolor.model.reuslt.data.ActivityDataModel;

public class ResultActivityModel extends ResultModel {
	

    private ActivityDataModel data;

	public ActivityDataModel getData() {
		return data;
	}

	public void setData(ActivityDataModel data) {
		this.data = data;
	}
}
