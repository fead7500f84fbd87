package com.beldelin.platform.android;

/**
 * Reply of the login on a game server (act=User.login): only logged.
 */
final class UserLoginCallback extends ReplyCallback {

    @Override
    void onReply(int retcode, String retmsg, String data) {
        BeldelinUtil.logd("Beldelin", ":USER_LOGIN:" + retcode + ":" + retmsg);
    }
}
