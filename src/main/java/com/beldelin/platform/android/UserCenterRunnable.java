package com.beldelin.platform.android;

import android.content.Context;

/**
 * Opens the user center page (or another of the platform's pages) in the SDK's web dialog; the
 * page's end goes to the listener.
 */
class UserCenterRunnable implements Runnable {

    private final Context context;
    private final String url;
    private final Beldelin.DialogListener listener;

    UserCenterRunnable(Context context, String url, Beldelin.DialogListener listener) {
        this.context = context;
        this.url = url;
        this.listener = listener;
    }

    @Override
    public void run() {
        new BeldeLinLoginDialog(context, url).showWeb(listener);
    }
}
