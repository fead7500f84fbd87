package com.quicksdk.notifier;

/**
 * Stand-in for the quick SDK's exit listener.
 */
public interface ExitNotifier {
    void onSuccess();

    void onFailed(String error, String message);
}
