package com.samsung.sdk.notice.callback;

/**
 * Stand-in for the samsung SDK's listener of its quit notice (2 quit, 1 cancelled).
 */
public interface SamsungNoticeQuitCallback {
    void noticeQuitCallBack(int code, String message);
}
