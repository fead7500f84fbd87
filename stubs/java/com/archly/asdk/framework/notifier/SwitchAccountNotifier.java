package com.archly.asdk.framework.notifier;

import com.archly.asdk.framework.entity.UserInfo;

/**
 * Stand-in for the archly SDK's switch-account listener.
 */
public interface SwitchAccountNotifier {
    void onSuccess(UserInfo userInfo);

    void onCancel();

    void onFailed(int code, String message);
}
