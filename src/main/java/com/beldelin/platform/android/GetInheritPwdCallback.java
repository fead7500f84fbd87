package com.beldelin.platform.android;

/**
 * Reply of the inheritance password request: data holds the password the platform made.
 */
class GetInheritPwdCallback extends ReplyCallback {

    private final Beldelin.RequestDataListener listener;

    GetInheritPwdCallback(Beldelin.RequestDataListener listener) {
        this.listener = listener;
    }

    @Override
    void onReply(int retcode, String retmsg, String data) {
        if (listener != null) {
            listener.onComplete(retcode, retmsg, data);
        }
    }
}
