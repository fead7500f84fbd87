package com.archly.asdk.framework.notifier;

/**
 * Stand-in for the archly SDK's logout listener.
 */
public interface LogoutNotifier {
    void onSuccess();

    void onFailed(int code, String message);
}
