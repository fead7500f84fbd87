package com.archly.asdk.framework.notifier;

/**
 * Stand-in for the archly SDK's pay listener.
 */
public interface PayNotifier {
    void onSuccess(String cpOrderId, String orderId, String message);

    void onCancel(String cpOrderId);

    void onFailed(String cpOrderId, int code, String message);
}
