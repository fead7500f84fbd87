package com.kwai.opensdk.allin.client.model;

/**
 * Stand-in for the kwai SDK's logged-in account.
 */
public final class AccountModel {

    private final String userId;
    private final String token;

    public AccountModel(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }

    public String getSdkUserId() {
        return userId;
    }

    public String getSdkToken() {
        return token;
    }
}
