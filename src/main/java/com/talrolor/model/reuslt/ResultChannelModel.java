/*
 * Response model that carries a ChannelDataModel payload alongside the inherited status.
 */
package com.talrolor.model.reuslt;

import com.talrolor.model.reuslt.data.ChannelDataModel;

public class ResultChannelModel extends ResultModel {
	
	private ChannelDataModel data;

	public ChannelDataModel getData() {
		return data;
	}

	public void setData(ChannelDataModel data) {
		this.data = data;
	}

}
