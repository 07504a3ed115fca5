/*
 * Response model that carries a MoreToolData payload alongside the inherited status.
 */
package com.talrolor.model.reuslt;

import com.talrolor.model.reuslt.data.MoreToolData;

public class ResultMoreToolModel extends ResultModel {
	/**
	 * The explicit null matches the field default.
	 */
	private MoreToolData data = null;

	public MoreToolData getData() {
		return data;
	}

	public void setData(MoreToolData data) {
		this.data = data;
	}
}
