package com.beldelin.platform.android;

import android.content.Context;

/**
 * Reply of a login with an inheritance password on a new device: the user on
 * success.
 */
final class SetInheritByPwdCallback extends ReplyCallback {

    private final Beldelin.LoginListener listener;

    SetInheritByPwdCallback(Context context, Beldelin.LoginListener listener) {
        this.listener = listener;
    }

    @Override
    void onReply(int retcode, String retmsg, String data) {
        replyUser("setInheritByPwd", retcode, retmsg, data, listener);
    }
}
