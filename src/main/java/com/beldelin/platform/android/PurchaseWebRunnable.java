package com.beldelin.platform.android;

import android.content.Context;

/**
 * Opens the web payment page in the SDK's web dialog. The page's end, or the user closing it,
 * comes back as purchaseClose with the page's code.
 */
final class PurchaseWebRunnable extends UserCenterRunnable {

    PurchaseWebRunnable(Context context, String url) {
        super(context, url, Beldelin::purchaseClose);
    }
}
