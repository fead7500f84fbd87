package com.rsdk.framework.controller.info;

/**
 * Stand-in for the leishen SDK's logged-in user.
 */
public final class UserInfo {

    private final String userId;
    private final String token;

    public UserInfo(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}
