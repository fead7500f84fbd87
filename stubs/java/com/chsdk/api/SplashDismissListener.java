package com.chsdk.api;

/**
 * Stand-in for the caohua SDK's splash listener.
 */
public interface SplashDismissListener {
    void dismiss(boolean isFirst);
}
