package com.archly.asdk.framework;

import android.app.Activity;
import android.content.Intent;

import stubs.channel.Player;

/**
 * Stand-in for the archly SDK's lifecycle and exit: it is set up with the activity's creation;
 * results go to ArchlySDK's listeners.
 */
public final class Sdk {

    private static final Sdk instance = new Sdk();

    public static Sdk getInstance() {
        return instance;
    }

    public void onCreate(Activity activity) {
        Player.later(new Runnable() {
            @Override
            public void run() {
                if (ArchlySDK.getInstance().initNotifier != null) {
                    ArchlySDK.getInstance().initNotifier.onSuccess();
                }
            }
        });
    }

    public void exit(Activity activity) {
        Player.later(new Runnable() {
            @Override
            public void run() {
                ArchlySDK.getInstance().exitNotifier.onSuccess();
            }
        });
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
