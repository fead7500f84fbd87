/*
 * Hands a password-change reply on as code and message only; the reply's data is dropped, and with
 * a null listener nothing is handed on.
 */
package com.beldelin.platform.android;

/**
 * Reply of act=user.phonechangepwd.
 */
final class ChangePasswordCallback extends ReplyCallback {

    private final Beldelin.ChangePwdListener listener;

    ChangePasswordCallback(Beldelin.ChangePwdListener listener) {
        this.listener = listener;
    }

    @Override
    void onReply(int retcode, String retmsg, String data) {
        if (listener != null) {
            listener.onComplete(retcode, retmsg);
        }
    }
}
