package com.beldelin.platform.android;

import android.content.Context;

/**
 * Reply of an account registration (user.phoneregist): the new user, logged
 * in, on success.
 */
final class RegistRequestCallback extends ReplyCallback {

    private final Beldelin.RegistListener listener;

    RegistRequestCallback(Context context, Beldelin.RegistListener listener) {
        this.listener = listener;
    }

    @Override
    void onReply(int retcode, String retmsg, String data) {
        BeldelinUtil.logd("Beldelin", ":regist:" + retcode + ":" + retmsg);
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
