/*
 * Mutable, serializable user record with an id, a display name, an avatar URL and a phone number,
 * each with a getter and a setter. Its toString lists all four fields and prints a null one as
 * "null".
 */
package com.talrolor.model.my;

import java.io.Serializable;

/**
 * A user: {userId, name, headUrl, phoneNo}. Cached as Gson JSON under the key "user".
 */
public class UserModel implements Serializable {
    private int userId;
    private String name;
    private String headUrl;
    private String phoneNo;

    public int getUserId() { return userId; }

    public void setUserId(int userId) { this.userId = userId; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getHeadUrl() { return headUrl; }

    public void setHeadUrl(String headUrl) { this.headUrl = headUrl; }

    public String getPhoneNo() { return phoneNo; }

    public void setPhoneNo(String phoneNo) { this.phoneNo = phoneNo; }

    /**
     * A plain text form with the field names inline, separate from the JSON that Gson produces.
     */
    @Override
    public String toString() {
        return "UserModel{userId=" + userId + ", name=" + name + ", headUrl=" + headUrl + ", phoneNo=" + phoneNo + "}";
    }
}
