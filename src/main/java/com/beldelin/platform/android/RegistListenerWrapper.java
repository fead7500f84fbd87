package com.beldelin.platform.android;

import android.content.Context;

/**
 * Wraps the game's listener of a registration: the new user becomes the SDK's user and runs the
 * SDK's after-login work (tracking, unfinished orders) before the game hears of it.
 */
final class RegistListenerWrapper implements Beldelin.RegistListener {

    private final Beldelin.RegistListener listener;
    private final Context context;

    RegistListenerWrapper(Beldelin.RegistListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void onComplete(int code, String msg, BeldelinEntity entity) {
        if (code == 0 && entity != null) {
            Beldelin.setUser(entity);
            Beldelin.onLoginSuccess(context, true);
        }
        if (listener != null) {
            listener.onComplete(code, msg, entity);
        }
    }
}
