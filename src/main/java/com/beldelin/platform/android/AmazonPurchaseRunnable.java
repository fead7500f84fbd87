package com.beldelin.platform.android;

import android.content.Context;

/**
 * Starts an Amazon in-app purchase through the SDK's Amazon module when the build carries it;
 * without it the purchase closes.
 */
final class AmazonPurchaseRunnable implements Beldelin.DialogListener {

    private final Context context;
    private final String paramString;

    AmazonPurchaseRunnable(Context context, String paramString) {
        this.context = context;
        this.paramString = paramString;
    }

    @Override
    public void onComplete(int code, String msg) {
        try {
            Class<?> AmazonIAP = Class.forName("com.beldelin.platform.android.amazon.AmazonIAP");
            AmazonIAP.getDeclaredMethod("purchase", Context.class, String.class).invoke(AmazonIAP, context, paramString);
        } catch (Exception e) {
            BeldelinUtil.logd("Beldelin", "amazon lib not available");
            BeldelinToastUtil.showMessage(context, "Please add Amazon SDK.");
            Beldelin.purchaseClose("amazonPurchase");
        }
    }
}
