package com.yinhu.sdk.verify;

/**
 * Stand-in for the yinhu SDK's login result: the account and its session token, or a failure.
 */
public final class UToken {

    private final boolean suc;
    private final String userID;
    private final String username;
    private final String token;

    public UToken(boolean suc, String userID, String username, String token) {
        this.suc = suc;
        this.userID = userID;
        this.username = username;
        this.token = token;
    }

    public boolean isSuc() {
        return suc;
    }

    public String getUserID() {
        return userID;
    }

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }
}
