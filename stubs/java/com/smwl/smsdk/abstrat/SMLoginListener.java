package com.smwl.smsdk.abstrat;

import com.smwl.smsdk.bean.SMUserInfo;

/**
 * Stand-in for the xiao7 SDK's account listener: the login's result, and later the account's
 * logout.
 */
public interface SMLoginListener {
    void onLoginSuccess(SMUserInfo user);

    void onLoginFailed(String reason);

    void onLoginCancell(String reason);

    void onLogoutSuccess();
}
