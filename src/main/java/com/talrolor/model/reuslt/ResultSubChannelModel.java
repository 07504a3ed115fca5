/*
 * Response model that carries a SubChannelDataModel payload next to the inherited status; it is
 * null until set.
 */
package com.talrolor.model.reuslt;

import com.talrolor.model.reuslt.data.SubChannelDataModel;

public class ResultSubChannelModel extends ResultModel {
    private SubChannelDataModel data;


	public SubChannelDataModel getData() {
		return data;
	}

	public void setData(SubChannelDataModel data) {
		this.data = data;
	}
}
