package com.u8.sdk.verify;

/**
 * Stand-in for the U8 SDK's logged-in user.
 */
public final class UToken {

    private final String userId;
    private final String token;

    public UToken(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }

    public String getUserID() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return userId;
    }
}
