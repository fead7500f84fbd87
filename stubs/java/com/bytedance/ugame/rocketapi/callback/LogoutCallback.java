package com.bytedance.ugame.rocketapi.callback;

/**
 * Stand-in for the qianmian SDK's listener of a logout the SDK starts.
 */
public interface LogoutCallback {
    void onLogout();
}
