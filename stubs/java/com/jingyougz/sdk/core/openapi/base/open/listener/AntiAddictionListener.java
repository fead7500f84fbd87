package com.jingyougz.sdk.core.openapi.base.open.listener;

/**
 * Stand-in for the jingyou SDK's anti-addiction listener: the user's age.
 */
public interface AntiAddictionListener {
    void onAge(int age);
}
