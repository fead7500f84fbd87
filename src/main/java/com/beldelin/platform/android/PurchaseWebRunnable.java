package com.beldelin.platform.android;

import android.content.Context;

/**
 * Opens the web payment page in the SDK's web dialog. The page's end, or the user closing it,
 * comes back as purchaseClose with the page's code.
 */
final class PurchaseWebRunnable implements Runnable, Beldelin.DialogListener {

    private final Context context;
    private final String url;

    PurchaseWebRunnable(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    public void run() {
        new BeldeLinLoginDialog(context, url).showWeb(this);
    }

    @Override
    public void onComplete(int code, String msg) {
        Beldelin.purchaseClose(code, msg);
    }
}
