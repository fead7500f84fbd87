package cn.jugame.sdk;

/**
 * Stand-in for the jugame SDK's listener: a code (0 success) and its data.
 */
public interface ISDKCallbackListener<T> {
    void callback(int code, T data);
}
