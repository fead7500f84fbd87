package com.archly.asdk.framework.entity;

/**
 * Stand-in for the archly SDK's logged-in user.
 */
public final class UserInfo {

    private final String uid;
    private final String cpToken;
    private final String appId;

    public UserInfo(String uid, String cpToken, String appId) {
        this.uid = uid;
        this.cpToken = cpToken;
        this.appId = appId;
    }

    public String getuId() {
        return uid;
    }

    public String getCpToken() {
        return cpToken;
    }

    public String getAppId() {
        return appId;
    }
}
