/*
 * Logs the ad report reply's retcode and retmsg; the data argument goes unused.
 */
package com.beldelin.platform.android;

/**
 * Reply of act=User.getAdReport: only logged.
 */
final class AdReportCallback extends ReplyCallback {

    @Override
    void onReply(int retcode, String retmsg, String data) {
        BeldelinUtil.logd("Beldelin", ":AD_REPORT:" + retcode + ":" + retmsg);
    }
}
