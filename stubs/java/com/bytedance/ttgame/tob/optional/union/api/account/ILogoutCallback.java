package com.bytedance.ttgame.tob.optional.union.api.account;

/**
 * Stand-in for the douyin SDK's logout listener.
 */
public interface ILogoutCallback {
    void onLogout();
}
