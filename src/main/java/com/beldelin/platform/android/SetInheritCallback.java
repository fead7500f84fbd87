package com.beldelin.platform.android;

/**
 * Reply of act=user.setinherit (the password that lets the account move to another device).
 */
final class SetInheritCallback extends ReplyCallback {

    private final Beldelin.RequestDataListener listener;

    SetInheritCallback(Beldelin.RequestDataListener listener) {
        this.listener = listener;
    }

    @Override
    void onReply(int retcode, String retmsg, String data) {
        if (listener != null) {
            listener.onComplete(retcode, retmsg, data);
        }
    }
}
