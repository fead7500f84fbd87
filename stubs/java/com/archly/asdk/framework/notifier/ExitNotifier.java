package com.archly.asdk.framework.notifier;

/**
 * Stand-in for the archly SDK's exit listener.
 */
public interface ExitNotifier {
    void onSuccess();

    void onFailed(int code, String message);
}
