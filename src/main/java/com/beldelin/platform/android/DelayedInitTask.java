package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

/**
 * The end of init, run shortly after initSdk: the SDK counts as initialised, the notices about a
 * missing manifest configuration show, and the update check runs (when the autoUpdate param asks
 * for it).
 */
final class DelayedInitTask implements Runnable {

    private final Context context;

    DelayedInitTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        Beldelin.isInitialized = true;
        Beldelin.showConfigNotice(context);
        if (context instanceof Activity) {
            BeldelinUpdater.getInstance().autoUpdate((Activity) context);
        }
    }
}
