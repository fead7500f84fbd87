/*
 * Turns TelephonyManager's SIM state into a short lowercase text for reports; any state not listed
 * in the switch gives "unknown", and so does any exception.
 */
package com.beldelin.platform.android.gamecenter.jingyou;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The SIM card's state for the channel's step reports.
 */
final class PhoneUtil {

    static String getSimStateStr(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            switch (tm.getSimState()) {
                case TelephonyManager.SIM_STATE_ABSENT: return "absent";
                case TelephonyManager.SIM_STATE_PIN_REQUIRED: return "pin required";
                case TelephonyManager.SIM_STATE_PUK_REQUIRED: return "puk required";
                case TelephonyManager.SIM_STATE_NETWORK_LOCKED: return "network locked";
                case TelephonyManager.SIM_STATE_READY: return "ready";
                default: return "unknown";
            }
        } catch (Exception e) {
            // Reached, among other failures, when getSystemService returns null and the call on tm
            // throws.
            return "unknown";
        }
    }
}
