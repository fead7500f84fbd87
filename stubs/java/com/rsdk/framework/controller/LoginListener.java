package com.rsdk.framework.controller;

import com.rsdk.framework.controller.info.UserInfo;

/**
 * Stand-in for the leishen SDK's login and account-switch listener.
 */
public interface LoginListener {
    void onLoginSuccess(UserInfo info);

    void onLoginFail(String message);

    void onLoginCancel(String message);

    void onAccountSwitchSuccess(String message);

    void onAccountSwitchFail(String message);

    void onAccountSwitchCancel(String message);
}
