/*
 * Serializable login payload carrying the signed-in user together with a session key and a secret
 * key; it has only getters, so all three values are set outside the class.
 */
package com.talrolor.model.reuslt.data;

import com.talrolor.model.my.UserModel;

import java.io.Serializable;

/**
 * Login reply data: {user, sessionKey, secretKey}.
 */
public class LoginDataModel implements Serializable {
    private UserModel user;
    private String sessionKey;
    private String secretKey;

    public UserModel getUser() { return user; }

    public String getSessionKey() { return sessionKey; }

    public String getSecretKey() { return secretKey; }
}
