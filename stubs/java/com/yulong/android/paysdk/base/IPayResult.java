package com.yulong.android.paysdk.base;

import com.yulong.android.paysdk.base.common.CoolPayResult;

/**
 * Stand-in for the coolpad pay SDK's result listener.
 */
public interface IPayResult {
    void onResult(CoolPayResult result);
}
