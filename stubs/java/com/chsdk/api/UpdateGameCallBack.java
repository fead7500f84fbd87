package com.chsdk.api;

/**
 * Stand-in for the caohua SDK's update check listener.
 */
public interface UpdateGameCallBack {
    void dismiss();
}
