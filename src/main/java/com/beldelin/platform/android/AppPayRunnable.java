package com.beldelin.platform.android;

import android.content.Context;

/**
 * appPay: the web payment page for fee, for the order and listener of the purchase in progress.
 */
final class AppPayRunnable implements Runnable {

    private final Context context;
    private final String subject;
    private final int fee;

    AppPayRunnable(Context context, String subject, int fee) {
        this.context = context;
        this.subject = subject;
        this.fee = fee;
    }

    @Override
    public void run() {
        BeldelinUtil.logd("Beldelin", ":appPay:" + subject + ":" + fee);
        Beldelin.purchaseInternal(context, fee, Beldelin.getPartenersOrderId(), Beldelin.purchaseDialogListener);
    }
}
