/*
 * Response model for "my messages", carrying a MyMessageData payload alongside the inherited
 * status.
 */
package com.talrolor.model.reuslt;

import com.talrolor.model.reuslt.data.MyMessageData;

/**
 * 我的消息
 */
public class ResultMyMessageModel extends ResultModel {

	private MyMessageData data;

	public MyMessageData getData() {
		return data;
	}

	public void setData(MyMessageData data) {
		this.data = data;
	}
}
