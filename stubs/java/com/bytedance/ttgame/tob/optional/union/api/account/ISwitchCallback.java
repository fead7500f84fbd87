package com.bytedance.ttgame.tob.optional.union.api.account;

/**
 * Stand-in for the douyin SDK's switch-account listener.
 */
public interface ISwitchCallback<T> {
    void onSuccess(T result);

    void onFailed(T result);

    void onLogout(T result);
}
