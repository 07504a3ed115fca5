/*
 * Response model that carries a UserCollectionVidModelData payload, the video counterpart of
 * ResultUCArtModel, along with the status inherited from ResultModel.
 */
package com.talrolor.model.reuslt;

import com.talrolor.model.reuslt.data.UserCollectionVidModelData;

public class ResultUCVidModel extends ResultModel {

    /**
     * Payload type is UserCollectionVidModelData; null until set.
     */
    private UserCollectionVidModelData data;

	public UserCollectionVidModelData getData() {
		return data;
	}

	public void setData(UserCollectionVidModelData data) {
		this.data = data;
	}

}
