/*
 * The reply reaches no listener and changes no state; only its code and message are logged.
 */
package com.beldelin.platform.android;

/**
 * Reply of act=User.submitRoleInfo: only logged.
 */
final class RoleInfoCallback extends ReplyCallback {

    @Override
    void onReply(int retcode, String retmsg, String data) {
        BeldelinUtil.logd("Beldelin", ":ROLE_INFO:" + retcode + ":" + retmsg);
    }
}
