/*
 * Response model that carries a UserCollectionArtModelData payload, the article counterpart of
 * ResultUCVidModel.
 */
package com.talrolor.model.reuslt;

import com.talrolor.model.reuslt.data.UserCollectionArtModelData;

public class ResultUCArtModel extends ResultModel {

    private UserCollectionArtModelData data;

	public UserCollectionArtModelData getData() {
		return data;
	}

	public void setData(UserCollectionArtModelData data) {
		this.data = data;
	}

}
