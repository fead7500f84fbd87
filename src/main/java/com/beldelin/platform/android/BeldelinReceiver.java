/*
 * Stores the referrer extra of each broadcast this receiver gets in the preferences file
 * "BeldelinReceiver", and reads it back for the SDK.
 */
package com.beldelin.platform.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Keeps the install referrer that the store broadcasts (com.android.vending.INSTALL_REFERRER)
 * for the ad report.
 */
public class BeldelinReceiver extends BroadcastReceiver {

    private static final String PREFS = "BeldelinReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent.getStringExtra("referrer");
        // A broadcast without the extra keeps the last saved referrer.
        if (referrer != null) {
            BeldelinUtil.savePrefs(context, PREFS, "referrer", referrer);
        }
    }

    public static String getReferrer(Context context) {
        // Gives "" until a referrer has been saved.
        return BeldelinUtil.readPrefs(context, PREFS, "referrer");
    }
}
