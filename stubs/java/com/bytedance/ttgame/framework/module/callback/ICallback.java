package com.bytedance.ttgame.framework.module.callback;

/**
 * Stand-in for the nvsgames SDK's plain result listener.
 */
public interface ICallback<T> {
    void onSuccess(T result);

    void onFailed(T result);
}
