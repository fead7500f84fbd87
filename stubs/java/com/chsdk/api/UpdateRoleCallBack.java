package com.chsdk.api;

/**
 * Stand-in for the caohua SDK's role level report listener.
 */
public interface UpdateRoleCallBack {
    void success();

    void failed(String message);
}
