package com.ld.sdk.account.api;

/**
 * Stand-in for the leidian SDK's exit listener: 0 the user leaves the game.
 */
public interface ExitCallBack {
    void onFinish(int code, String message);
}
