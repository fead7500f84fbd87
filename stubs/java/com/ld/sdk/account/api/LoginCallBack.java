package com.ld.sdk.account.api;

/**
 * Stand-in for the leidian SDK's login listener: 0 logged in, 1 cancelled, 2 logged out.
 */
public interface LoginCallBack {
    void callback(int code, String uid, String nickname, String token, String errorMsg);
}
