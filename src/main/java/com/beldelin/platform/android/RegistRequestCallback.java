package com.beldelin.platform.android;

import android.content.Context;

/**
 * Reply of an account registration (user.phoneregist): the new user, logged
 * in, on success.
 */
final class RegistRequestCallback extends ReplyCallback {

    private final Beldelin.RegistListener listener;

    RegistRequestCallback(Context context, Beldelin.RegistListener listener) {
        this.listener = Beldelin.wrapRegistListener(context, listener);
    }

    @Override
    void onReply(int retcode, String retmsg, String data) {
        replyUser("regist", retcode, retmsg, data, listener::onComplete);
    }
}
