/*
 * Defers an app login: run hands the context and listener captured at construction to
 * Beldelin.entrance, on whichever thread runs it.
 */
package com.beldelin.platform.android;

import android.content.Context;

/**
 * The SDK's own login page (mobile.login) for appLogin.
 */
final class AppLoginRunnable implements Runnable {

    private final Context context;
    private final Beldelin.LoginListener listener;

    AppLoginRunnable(Context context, Beldelin.LoginListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void run() {
        Beldelin.entrance(context, listener);
    }
}
