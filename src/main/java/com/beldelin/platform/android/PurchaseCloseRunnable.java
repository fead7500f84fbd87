package com.beldelin.platform.android;

import android.app.Activity;

/**
 * purchaseClose with code 88888 (the payment was left without a result): the SDK's progress
 * dialog closes on the game's activity and the purchase's listener hears the code.
 */
final class PurchaseCloseRunnable implements Runnable {

    private final Activity activity;

    PurchaseCloseRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        BeldelinToastUtil.hideProgressDialog();
        BeldelinUtil.logd("Beldelin", ":purchaseClose:88888:" + activity);
        if (Beldelin.purchaseDialogListener != null) {
            Beldelin.purchaseDialogListener.onComplete(88888, "purchase closed");
        }
    }
}
