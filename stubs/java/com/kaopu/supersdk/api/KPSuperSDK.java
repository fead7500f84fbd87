package com.kaopu.supersdk.api;

import android.content.Intent;

/**
 * Stand-in for the kaopu SDK behind the maowan channel: its only call here passes intents on.
 */
public final class KPSuperSDK {

    public static void onNewIntent(Intent intent) {
    }
}
