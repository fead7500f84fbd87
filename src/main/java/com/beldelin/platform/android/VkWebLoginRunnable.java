/*
 * Runs on the caller's thread and shows the dialog with the game's listener wrapped by
 * Beldelin.wrapLoginListener, so a successful VK login goes through the SDK's login handling
 * before reaching the game.
 */
package com.beldelin.platform.android;

import android.content.Context;

/**
 * Opens the VK login page in the SDK's login dialog.
 */
final class VkWebLoginRunnable implements Runnable {

    private final Context context;
    private final String url;
    private final Beldelin.LoginListener listener;

    VkWebLoginRunnable(Context context, String url, Beldelin.LoginListener listener) {
        this.context = context;
        this.url = url;
        this.listener = listener;
    }

    @Override
    public void run() {
        new BeldeLinLoginDialog(context, url).showLogin(Beldelin.wrapLoginListener(context, listener));
    }
}
