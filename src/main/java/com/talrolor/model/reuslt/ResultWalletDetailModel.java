/*
 * Response model for coin details, carrying a WalletDetailData payload alongside the inherited
 * status.
 */
package com.talrolor.model.reuslt;

import com.talrolor.model.reuslt.data.WalletDetailData;

/**
 * 金币详情
 */
public class ResultWalletDetailModel extends ResultModel {
	
	private WalletDetailData data;

	public WalletDetailData getData() {
		return data;
	}

	public void setData(WalletDetailData data) {
		this.data = data;
	}
}
