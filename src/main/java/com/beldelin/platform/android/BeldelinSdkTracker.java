package com.beldelin.platform.android;

import android.content.Context;

/**
 * The SDK's init and login events. This SDK version's configs name no tracking address, so the
 * events go to the SDK's log.
 */
public class BeldelinSdkTracker {

    public static void trackInit(Context context, int code) {
        BeldelinUtil.logd("BeldelinSdkTracker", "init:" + code + ":" + context.getPackageName() + ":" + Beldelin.getProductId());
    }

    // type: "reg" for a new account, else "login"
    public static void userLogin(Context context, String type, int code) {
        BeldelinUtil.logd("BeldelinSdkTracker", type + ":" + code + ":" + Beldelin.getUserId());
    }
}
