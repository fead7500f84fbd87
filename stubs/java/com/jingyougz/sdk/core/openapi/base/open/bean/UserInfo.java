package com.jingyougz.sdk.core.openapi.base.open.bean;

/**
 * Stand-in for the jingyou SDK's logged-in user.
 */
public final class UserInfo {

    private final String openId;
    private final String accessToken;

    public UserInfo(String openId, String accessToken) {
        this.openId = openId;
        this.accessToken = accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    // the user's id on the channel's platform
    public String getPfOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
