package com.chsdk.api;

/**
 * Stand-in for the caohua SDK's login listener.
 */
public interface LoginCallBack {
    void success(String aid, String uid, String token);

    void failed(String error);

    void exit();
}
