package com.beldelin.platform.android;

import android.content.Context;

/**
 * Reply of a channel login (user.thirdpartylogin): the platform's user of the
 * channel's account on success.
 */
final class ThirdPartyLoginCallback extends ReplyCallback {

    private final Beldelin.RegistListener listener;

    ThirdPartyLoginCallback(Context context, Beldelin.RegistListener listener) {
        this.listener = listener;
    }

    @Override
    void onReply(int retcode, String retmsg, String data) {
        replyUser("thirdPartyLogin", retcode, retmsg, data, listener::onComplete);
    }
}
