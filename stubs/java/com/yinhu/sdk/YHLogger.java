package com.yinhu.sdk;

/**
 * Stand-in for the yinhu SDK's log switch.
 */
public final class YHLogger {
    public static boolean DEBUG_MODES = false;
}
