/*
 * init only records the product code, later used for login ids, and reports success; exit always
 * reports success; every lifecycle hook does nothing.
 */
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;

import stubs.channel.Player;

/**
 * Stand-in for the quick SDK's init, lifecycle and exit; results go to QuickSDK's listeners.
 */
public final class Sdk {

    private static final Sdk instance = new Sdk();

    String productCode = "";

    public static Sdk getInstance() {
        return instance;
    }

    public void init(Activity activity, String productCode, String productKey) {
        this.productCode = productCode;
        Player.later(new Runnable() {
            @Override
            public void run() {
                if (QuickSDK.getInstance().initNotifier != null) {
                    QuickSDK.getInstance().initNotifier.onSuccess();
                }
            }
        });
    }

    public void exit(Activity activity) {
        Player.later(new Runnable() {
            @Override
            public void run() {
                if (QuickSDK.getInstance().exitNotifier != null) {
                    QuickSDK.getInstance().exitNotifier.onSuccess();
                }
            }
        });
    }

    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
