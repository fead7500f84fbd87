package com.yinhu.sdk;

import android.view.KeyEvent;

import com.yinhu.sdk.verify.UToken;

/**
 * Stand-in for the yinhu SDK's listener of the game activity: every result of the SDK (init,
 * login, switch, pay, quit) comes to it.
 */
public interface IYHActivitySDKListener {
    void onResult(int code, String msg);

    void onInitResult(InitResult result);

    void onLoginResult(String result);

    void onAuthResult(UToken token);

    void onSwitchAccount();

    void onSwitchAccount(String account);

    void onLogout();

    void onPayResult(YHPayResult result);

    void onSureQuitResult();

    void onCancelQuitResult();

    void onKeyDowns(int keyCode, KeyEvent event);
}
