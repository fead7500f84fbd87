package com.beldelin.platform.android;

import android.app.Activity;

import java.lang.reflect.Method;

/**
 * Buys the product whose Google Play product id is productId through google.GooglePlaySdk, whose
 * purchase ends in purchaseClose. Without that module the purchase closes at once.
 */
final class GooglePlayPurchaseRunnable implements Runnable {

    // the request code GooglePlaySdk.onActivityResult takes
    static final int REQUEST_CODE = 9003;

    private final Activity activity;
    private final String productId;

    GooglePlayPurchaseRunnable(Activity activity, String productId) {
        this.activity = activity;
        this.productId = productId;
    }

    @Override
    public void run() {
        try {
            Class<?> GooglePlaySdk = Class.forName("com.beldelin.platform.android.google.GooglePlaySdk");
            Object sdk = GooglePlaySdk.getMethod("getInstance").invoke(GooglePlaySdk);
            Method purchase = GooglePlaySdk.getDeclaredMethod("purchase", Activity.class, String.class, int.class);
            purchase.setAccessible(true);
            purchase.invoke(sdk, activity, productId, REQUEST_CODE);
        } catch (Exception e) {
            BeldelinUtil.logd("Beldelin", "GooglePlaySdk not available:" + e);
            Beldelin.purchaseClose(-1, "GooglePlaySdk not available");
        }
    }
}
