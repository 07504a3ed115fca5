package com.talrolor.model.reuslt;

import com.talrolor.model.reuslt.data.UserCollectionDelModelData;

public class ResultUCVidModel extends ResultModel {

    /**
     * Payload type is UserCollectionDelModelData; null until set.
     */
    private UserCollectionDelModelData data;

	public UserCollectionDelModelData getData() {
		return data;
	}

	public void setData(UserCollectionDelModelData data) {
		this.data = data;
	}

}
