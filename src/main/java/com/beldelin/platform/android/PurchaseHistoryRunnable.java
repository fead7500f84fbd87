package com.beldelin.platform.android;

import android.content.Context;

/**
 * Opens the order history page (the ids of the orders made on this device) in the SDK's web
 * dialog.
 */
final class PurchaseHistoryRunnable extends UserCenterRunnable {

    PurchaseHistoryRunnable(Context context, String url) {
        super(context, url, null);
    }
}
