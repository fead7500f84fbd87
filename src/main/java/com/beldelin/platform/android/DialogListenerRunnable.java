package com.beldelin.platform.android;

import android.content.Context;

/**
 * Runs a DialogListener that starts an action (such as AmazonPurchaseRunnable) on the main
 * thread.
 */
final class DialogListenerRunnable implements Runnable {

    private final Beldelin.DialogListener listener;
    private final Context context;

    DialogListenerRunnable(Beldelin.DialogListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void run() {
        BeldelinUtil.logd("Beldelin", "DialogListenerRunnable:" + context);
        listener.onComplete(0, "");
    }
}
