/*
 * Response model that adds a UserModel payload to the fields inherited from ResultModel; data is
 * null until it is set.
 */
package com.talrolor.model.reuslt;

import com.talrolor.model.my.UserModel;

/**
 * user/detail: data is the user.
 */
public class ResultUserDetailModel extends ResultModel {
    private UserModel data;

    public UserModel getData() { return data; }

    public void setData(UserModel data) { this.data = data; }
}
