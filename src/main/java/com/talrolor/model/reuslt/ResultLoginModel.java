/*
 * Response model that carries a LoginDataModel payload next to the inherited status; the payload
 * is null until setData is called.
 */
package com.talrolor.model.reuslt;

import com.talrolor.model.reuslt.data.LoginDataModel;

public class ResultLoginModel extends ResultModel {
	/* name: 用户名（string）
	 * id:用户ID（string）
	 * token：登录验证凭证（string）
	 * */
    private LoginDataModel data;

	public LoginDataModel getData() {
		return data;
	}

	public void setData(LoginDataModel data) {
		this.data = data;
	}
}
