/*
 * Response model that carries a MsgUnReadDataModel payload alongside the inherited status.
 */
package com.talrolor.model.reuslt;

import com.talrolor.model.reuslt.data.MsgUnReadDataModel;

public class ResultMsgUReadModel extends ResultModel {
    private MsgUnReadDataModel data;

	public MsgUnReadDataModel getData() {
		return data;
	}

	public void setData(MsgUnReadDataModel data) {
		this.data = data;
	}
}
