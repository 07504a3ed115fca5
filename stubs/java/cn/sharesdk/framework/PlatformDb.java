// Stand-in for the ShareSDK share/sign-in SDK: the account a platform holds after authorize().
package cn.sharesdk.framework;

public class PlatformDb {
    String token;
    String userIcon;
    String userName;
    String userId;
    long expiresIn;

    public String getToken() {
        return token;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserId() {
        return userId;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    void clear() {
        token = userIcon = userName = userId = null;
        expiresIn = 0;
    }
}
