package com.u8.sdk.platform;

import com.u8.sdk.verify.UToken;

/**
 * Stand-in for the U8 SDK's listener of its results. Codes: init 1 done, 2 failed; login 4 done,
 * 5 failed; pay 10 paid, 33 cancelled, 34 failed.
 */
public interface U8InitListener {
    void onInitResult(int code, String msg);

    void onLoginResult(int code, UToken token);

    void onPayResult(int code, String msg);

    void onSwitchAccount(UToken token);

    void onLogout();
}
