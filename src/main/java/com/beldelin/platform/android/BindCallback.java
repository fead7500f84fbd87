package com.beldelin.platform.android;

/**
 * Reply of act=user.phoneconversion (a device account bound to a named account): the user, when
 * the reply gives one, on success.
 */
final class BindCallback extends ReplyCallback {

    private final Beldelin.BindListener listener;

    BindCallback(Beldelin.BindListener listener) {
        this.listener = listener;
    }

    @Override
    void onReply(int retcode, String retmsg, String data) {
        if (listener != null) {
            listener.onComplete(retcode, retmsg, retcode == 0 ? loginUser(data) : null);
        }
    }
}
