package com.quicksdk.notifier;

/**
 * Stand-in for the quick SDK's logout listener.
 */
public interface LogoutNotifier {
    void onSuccess();

    void onFailed(String error, String message);
}
