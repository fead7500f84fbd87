package com.netease.yofun.external.data;

/**
 * Stand-in for the mumu SDK's logged-in user.
 */
public final class UserInfo {

    private final String uid;
    private final String token;

    public UserInfo(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }
}
