package com.beldelin.platform.android;

import android.content.Context;

/**
 * Opens the order history page (the ids of the orders made on this device) in the SDK's web
 * dialog.
 */
final class PurchaseHistoryRunnable implements Runnable {

    private final Context context;
    private final String url;

    PurchaseHistoryRunnable(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    public void run() {
        new BeldeLinLoginDialog(context, url).showWeb(null);
    }
}
