package com.kwai.opensdk.allin.client.listener;

/**
 * Stand-in for the kwai SDK's init listener.
 */
public interface AllInInitListener {
    void onSuccess(String extension);

    void onError(int code, String message);
}
