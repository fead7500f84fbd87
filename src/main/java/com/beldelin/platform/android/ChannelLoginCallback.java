package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

/**
 * Base of the logins through a channel adapter that Beldelin starts itself (vmg, dianhun): once
 * the adapter's init succeeds it logs in, and the login becomes the SDK's user.
 */
abstract class ChannelLoginCallback implements Beldelin.initCallback {

    private final BeldelinProxyStub stub;
    private final Context context;
    private final Beldelin.LoginListener listener;

    ChannelLoginCallback(BeldelinProxyStub stub, Context context, Beldelin.LoginListener listener) {
        this.stub = stub;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onComplete(int code, String msg) {
        if (code == 0) {
            stub.doLogin((Activity) context, Beldelin.wrapLoginListener(context, listener));
        } else {
            listener.onComplete(code, msg, null);
        }
    }
}
