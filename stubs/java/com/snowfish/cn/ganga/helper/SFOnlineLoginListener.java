package com.snowfish.cn.ganga.helper;

/**
 * Stand-in for the yijie SDK's account listener: each login's result and each logout.
 */
public interface SFOnlineLoginListener {
    void onLoginSuccess(SFOnlineUser user, Object customParams);

    void onLoginFailed(String reason, Object customParams);

    void onLogout(Object customParams);
}
