package com.beldelin.platform.android;

import android.content.Context;

/**
 * autoPlay's login with the account made from this device and the game's name: on failure the
 * account is registered, and the registration's result goes to the listener.
 */
final class AutoPlayLoginCallback implements Beldelin.LoginListener, Beldelin.RegistListener {

    private final Context context;
    private final String userName;
    private final String password;
    private final Beldelin.LoginListener listener;
    private boolean registering;

    AutoPlayLoginCallback(Context context, String userName, String password, Beldelin.LoginListener listener) {
        this.context = context;
        this.userName = userName;
        this.password = password;
        this.listener = listener;
    }

    @Override
    public void onComplete(int code, String msg, BeldelinEntity entity) {
        if (code == 0 || registering) {
            listener.onComplete(code, msg, entity);
            return;
        }
        registering = true;
        Beldelin.regist(context, userName, password, this);
    }
}
