/*
 * Response model for the wallet screen, carrying a WalletInfoData payload alongside the inherited
 * status.
 */
package com.talrolor.model.reuslt;

import com.talrolor.model.reuslt.data.WalletInfoData;

/**
 * 我的钱包
 */
public class ResultWalletInfoModel extends ResultModel {
	
	private WalletInfoData data;

	public WalletInfoData getData() {
		return data;
	}

	public void setData(WalletInfoData data) {
		this.data = data;
	}

}
