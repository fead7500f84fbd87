package com.wett.cooperation.container;

/**
 * Stand-in for the tt SDK's result listener: code 0 is success; the answer tells whether the game
 * took the result (the SDK does nothing more either way).
 */
public interface SdkCallback<T> {
    boolean onResult(int code, T result);
}
