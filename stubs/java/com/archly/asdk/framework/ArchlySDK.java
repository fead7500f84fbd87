package com.archly.asdk.framework;

import com.archly.asdk.framework.notifier.ExitNotifier;
import com.archly.asdk.framework.notifier.InitNotifier;
import com.archly.asdk.framework.notifier.LoginNotifier;
import com.archly.asdk.framework.notifier.LogoutNotifier;
import com.archly.asdk.framework.notifier.PayNotifier;
import com.archly.asdk.framework.notifier.SwitchAccountNotifier;

/**
 * Stand-in for the archly SDK's settings: the listeners that the other parts report to. The
 * channel shows no exit dialog of its own.
 */
public final class ArchlySDK {

    private static final ArchlySDK instance = new ArchlySDK();

    InitNotifier initNotifier;
    LoginNotifier loginNotifier;
    LogoutNotifier logoutNotifier;
    PayNotifier payNotifier;
    ExitNotifier exitNotifier;

    public static ArchlySDK getInstance() {
        return instance;
    }

    public void setInitNotifier(InitNotifier notifier) {
        initNotifier = notifier;
    }

    public void setLoginNotifier(LoginNotifier notifier) {
        loginNotifier = notifier;
    }

    public void setLogoutNotifier(LogoutNotifier notifier) {
        logoutNotifier = notifier;
    }

    // no part switches the account
    public void setSwitchAccountNotifier(SwitchAccountNotifier notifier) {
    }

    public void setPayNotifier(PayNotifier notifier) {
        payNotifier = notifier;
    }

    public void setExitNotifier(ExitNotifier notifier) {
        exitNotifier = notifier;
    }

    public boolean isShowExitDialog() {
        return false;
    }
}
