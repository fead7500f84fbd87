package com.quicksdk.entity;

/**
 * Stand-in for the quick SDK's logged-in user.
 */
public final class UserInfo {

    private final String uid;
    private final String token;

    public UserInfo(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    public String getUID() {
        return uid;
    }

    public String getToken() {
        return token;
    }
}
