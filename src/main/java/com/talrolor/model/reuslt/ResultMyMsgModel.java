/*
 * Response model that carries a MyMessageDataModel payload, a different type from the
 * MyMessageData in ResultMyMessageModel.
 */
package com.talrolor.model.reuslt;

import com.talrolor.model.reuslt.data.MyMessageDataModel;

public class ResultMyMsgModel extends ResultModel {
    private MyMessageDataModel data;

	public MyMessageDataModel getData() {
		return data;
	}

	public void setData(MyMessageDataModel data) {
		this.data = data;
	}
}
