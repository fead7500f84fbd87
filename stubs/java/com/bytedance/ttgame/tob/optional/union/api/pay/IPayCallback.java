package com.bytedance.ttgame.tob.optional.union.api.pay;

/**
 * Stand-in for the douyin SDK's pay listener.
 */
public interface IPayCallback<T> {
    void onSuccess(T result);

    void onFailed(T result);
}
