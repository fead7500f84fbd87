package com.bytedance.applog;

import android.util.Log;

/**
 * Stand-in for the qianmian SDK's install statistics: the game's activation is logged (tag
 * ChannelSdk).
 */
public final class AppLog {

    public static void manualActivate() {
        Log.i("ChannelSdk", "AppLog.manualActivate");
    }
}
