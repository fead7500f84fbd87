package com.chsdk.api;

/**
 * Stand-in for the caohua SDK's pay listener.
 */
public interface PayCallBack {
    void success(String result);

    void failed(String result);
}
