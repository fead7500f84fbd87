package com.ld.sdk.account.api;

/**
 * Stand-in for the leidian SDK's init listener.
 */
public interface InitCallBack {
    void callback(int code, String message);
}
