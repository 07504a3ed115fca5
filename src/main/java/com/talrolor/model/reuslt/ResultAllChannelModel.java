/*
 * Response model that carries an AllChannelDataModel payload next to the inherited status; it
 * stays null until set.
 */
package com.talrolor.model.reuslt;

import com.talrolor.model.reuslt.data.AllChannelDataModel;

public class ResultAllChannelModel extends ResultModel {

    private AllChannelDataModel data;

	public AllChannelDataModel getData() {
		return data;
	}

	public void setData(AllChannelDataModel data) {
		this.data = data;
	}
}
