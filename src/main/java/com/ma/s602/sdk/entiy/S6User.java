/*
 * Holds a logged-in account's id, name, token and channel uid; SDK602.updateUserInfo passes it on
 * to the channel user manager.
 */
package com.ma.s602.sdk.entiy;

public class S6User {
    private String userId;
    private String userName;
    private String token;
    private String channelUid;
    /**
     * A string flag rather than a boolean; it starts as "no" until setIsRealName changes it.
     */
    private String isRealName = "no";

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getChannelUid() {
        return channelUid;
    }

    public void setChannelUid(String channelUid) {
        this.channelUid = channelUid;
    }

    public String getIsRealName() {
        return isRealName;
    }

    public void setIsRealName(String isRealName) {
        this.isRealName = isRealName;
    }
}
