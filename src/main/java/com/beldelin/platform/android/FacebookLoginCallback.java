package com.beldelin.platform.android;

import android.content.Context;

/**
 * The callback the SDK's Facebook activity gets for a login: its result becomes the SDK's user
 * (through the login wrapper) and goes to the game.
 */
final class FacebookLoginCallback implements Beldelin.LoginListener {

    private final Beldelin.LoginListener listener;

    FacebookLoginCallback(Beldelin.LoginListener listener, Context context) {
        this.listener = Beldelin.wrapLoginListener(context, listener);
    }

    @Override
    public void onComplete(int code, String msg, BeldelinEntity entity) {
        listener.onComplete(code, msg, entity);
    }
}
