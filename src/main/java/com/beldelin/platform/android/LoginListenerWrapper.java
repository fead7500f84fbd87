package com.beldelin.platform.android;

import android.content.Context;

/**
 * Wraps the game's listener of a login: a successful login becomes the SDK's user and runs the
 * SDK's after-login work (tracking, unfinished orders) before the game hears of it.
 */
class LoginListenerWrapper implements Beldelin.LoginListener {

    // the game's listener
    final Beldelin.LoginListener listener;
    private final Context context;
    private final boolean registed;

    LoginListenerWrapper(Beldelin.LoginListener listener, Context context) {
        this(listener, context, false);
    }

    // registed: the user is a new account (tracked as a registration)
    LoginListenerWrapper(Beldelin.LoginListener listener, Context context, boolean registed) {
        this.listener = listener;
        this.context = context;
        this.registed = registed;
    }

    @Override
    public void onComplete(int code, String msg, BeldelinEntity entity) {
        if (code == 0 && entity != null) {
            Beldelin.setUser(entity);
            Beldelin.onLoginSuccess(context, registed);
        }
        if (listener != null) {
            listener.onComplete(code, msg, entity);
        }
    }
}
