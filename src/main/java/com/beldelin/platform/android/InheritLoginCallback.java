package com.beldelin.platform.android;

import android.content.Context;

/**
 * Reply of a login with an inheritance account and password (user.inherit):
 * the user on success.
 */
final class InheritLoginCallback extends ReplyCallback {

    private final Beldelin.LoginListener listener;

    InheritLoginCallback(Context context, Beldelin.LoginListener listener) {
        this.listener = listener;
    }

    @Override
    void onReply(int retcode, String retmsg, String data) {
        replyUser("inheritLogin", retcode, retmsg, data, listener);
    }
}
