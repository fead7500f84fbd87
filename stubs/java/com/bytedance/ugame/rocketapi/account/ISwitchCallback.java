package com.bytedance.ugame.rocketapi.account;

/**
 * Stand-in for the qianmian SDK's account switch listener: the old account's logout, then the new
 * login's result.
 */
public interface ISwitchCallback<T> {
    void onSuccess(T result);

    void onFailed(T result);

    void onLogout(T result);
}
