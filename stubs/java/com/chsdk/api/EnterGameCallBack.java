package com.chsdk.api;

/**
 * Stand-in for the caohua SDK's enter-game report listener.
 */
public interface EnterGameCallBack {
    void success();

    void failed(String message);
}
