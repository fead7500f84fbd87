package com.quicksdk.notifier;

/**
 * Stand-in for the quick SDK's init listener.
 */
public interface InitNotifier {
    void onSuccess();

    void onFailed(String error, String message);
}
