package com.bytedance.ttgame.tob.optional.union.api.account;

/**
 * Stand-in for the douyin SDK's login listener.
 */
public interface IAccountCallback<T> {
    void onSuccess(T result);

    void onFailed(T result);
}
