/*
 * Handles only the activity result with request code 990001: it unregisters itself, clears the
 * app's storePageShowing flag and reports completion as true; results with other codes are
 * ignored.
 */
package com.sellerex.titan;

import android.content.Intent;

public final class StorePageResultListener implements GameApp.OnActivityResultListener {
    public final GameApp app;
    public final GameApp.ShowStorePageListener listener;

    public StorePageResultListener(GameApp app, GameApp.ShowStorePageListener listener) {
        this.app = app;
        this.listener = listener;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 990001) {
            GameApp app = this.app;
            // Removing itself first means it acts once per registration.
            app.removeActivityResultListener(this);
            app.storePageShowing.set(false);
            this.listener.onCompletion(true);
        }

    }
}
