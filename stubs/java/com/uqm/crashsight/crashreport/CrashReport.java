package com.uqm.crashsight.crashreport;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the crash reporter's SDK (not served): it keeps what init was given and logs the
 * crashes of the process through an uncaught-exception handler instead of uploading them.
 */
public class CrashReport {
    public static String serverUrl;
    public static String appId;
    public static boolean debug;

    public static void setServerUrl(String url) {
        serverUrl = url;
    }

    public static void initCrashReport(Context context, String id, boolean isDebug) {
        boolean first = appId == null;
        appId = id;
        debug = isDebug;
        Log.i("CrashSight", "init " + id + " -> " + serverUrl);
        if (first) {
            final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
                Log.e("CrashSight", "crash in " + thread.getName() + " for " + appId, error);
                if (previous != null) {
                    previous.uncaughtException(thread, error);
                }
            });
        }
    }
}
