/*
 * Response model whose payload is a list of ClassMsgModel items rather than a single data object.
 */
package com.talrolor.model.reuslt;

import com.talrolor.model.my.ClassMsgModel;

import java.util.List;

public class ResultClassMsgModel extends ResultModel {
	
	private List<ClassMsgModel> data;

	public List<ClassMsgModel> getData() {
		return data;
	}

	public void setData(List<ClassMsgModel> data) {
		this.data = data;
	}
}
