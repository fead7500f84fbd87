package com.beldelin.platform.android;

import android.content.Context;

/**
 * Reply of an account login (user.phonelogin): the user on success, after the SDK's after-login
 * work (LoginListenerWrapper).
 */
final class LoginRequestCallback extends ReplyCallback {

    private final Beldelin.LoginListener listener;

    LoginRequestCallback(Context context, Beldelin.LoginListener listener) {
        this.listener = Beldelin.wrapLoginListener(context, listener);
    }

    @Override
    void onReply(int retcode, String retmsg, String data) {
        replyUser("login", retcode, retmsg, data, listener);
    }
}
