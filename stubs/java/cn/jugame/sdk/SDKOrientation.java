package cn.jugame.sdk;

/**
 * Stand-in for the jugame SDK's screen orientation.
 */
public enum SDKOrientation {
    PORTRAIT,
    LANDSCAPE
}
