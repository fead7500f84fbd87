package com.uqm.crashsight.core.tools;

import android.util.Log;

/**
 * Stand-in for the crash reporter SDK's logger (not served): formats and writes to the Android log.
 */
public class UQMLog {
    public static void w(String format, Object... args) {
        Log.w("CrashSight", args.length == 0 ? format : String.format(format, args));
    }
}
