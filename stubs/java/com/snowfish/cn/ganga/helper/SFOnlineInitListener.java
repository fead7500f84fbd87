package com.snowfish.cn.ganga.helper;

/**
 * Stand-in for the yijie SDK's init listener: state "success" or the failure.
 */
public interface SFOnlineInitListener {
    void onResponse(String state, String message);
}
