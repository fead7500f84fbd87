package cn.nubia.nbgame.sdk.interfaces;

/**
 * Stand-in for the nubia SDK's result listener: code 0 is success.
 */
public interface CallbackListener<T> {
    void callback(int code, T data);
}
