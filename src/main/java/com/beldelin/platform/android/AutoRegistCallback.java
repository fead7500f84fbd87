package com.beldelin.platform.android;

import android.content.Context;

/**
 * Quick start with this device's account: the login's success goes to the listener; when the
 * login fails, the account is registered (which logs it in).
 */
class AutoRegistCallback implements Beldelin.LoginListener {

    private final Context context;
    private final String name;
    private final String pwd;
    private final Beldelin.RegistListener listener;

    AutoRegistCallback(Context context, String name, String pwd, Beldelin.RegistListener listener) {
        this.context = context;
        this.name = name;
        this.pwd = pwd;
        this.listener = listener;
    }

    @Override
    public void onComplete(int code, String msg, BeldelinEntity entity) {
        if (code == 0) {
            listener.onComplete(code, msg, entity);
        } else {
            Beldelin.regist(context, name, pwd, listener);
        }
    }
}
