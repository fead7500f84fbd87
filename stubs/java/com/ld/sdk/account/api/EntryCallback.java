package com.ld.sdk.account.api;

/**
 * Stand-in for the leidian SDK's enter-game report listener.
 */
public interface EntryCallback {
    void callback(int code, String message);
}
