package com.beldelin.platform.android;

import android.content.Context;

/**
 * Wraps the game's listener of a login: a successful login becomes the SDK's user and runs the
 * SDK's after-login work (tracking, unfinished orders) before the game hears of it.
 */
final class LoginListenerWrapper implements Beldelin.LoginListener {

    private final Beldelin.LoginListener listener;
    private final Context context;

    LoginListenerWrapper(Beldelin.LoginListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void onComplete(int code, String msg, BeldelinEntity entity) {
        if (code == 0 && entity != null) {
            Beldelin.setUser(entity);
            Beldelin.onLoginSuccess(context, false);
        }
        if (listener != null) {
            listener.onComplete(code, msg, entity);
        }
    }
}
