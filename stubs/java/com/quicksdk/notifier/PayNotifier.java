package com.quicksdk.notifier;

/**
 * Stand-in for the quick SDK's pay listener.
 */
public interface PayNotifier {
    void onSuccess(String orderId, String productId, String message);

    void onCancel(String orderId);

    void onFailed(String orderId, String error, String message);
}
