package com.archly.asdk.framework.notifier;

/**
 * Stand-in for the archly SDK's init listener.
 */
public interface InitNotifier {
    void onSuccess();

    void onFailed(int code, String message);
}
