package com.beldelin.platform.android;

import android.content.Context;

/**
 * Reply of an account login (user.phonelogin): the user on success.
 */
final class LoginRequestCallback extends ReplyCallback {

    private final Beldelin.LoginListener listener;

    LoginRequestCallback(Context context, Beldelin.LoginListener listener) {
        this.listener = listener;
    }

    @Override
    void onReply(int retcode, String retmsg, String data) {
        BeldelinUtil.logd("Beldelin", ":login:" + retcode + ":" + retmsg);
        if (retcode != 0) {
            listener.onComplete(retcode, retmsg, null);
            return;
        }
        BeldelinEntity user = loginUser(data);
        if (user == null) {
            listener.onComplete(-1, BeldelinLang.getInstance().requestError(), null);
        } else {
            listener.onComplete(0, retmsg, user);
        }
    }
}
