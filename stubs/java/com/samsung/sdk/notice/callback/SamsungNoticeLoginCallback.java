package com.samsung.sdk.notice.callback;

/**
 * Stand-in for the samsung SDK's listener of its after-login notice.
 */
public interface SamsungNoticeLoginCallback {
    void noticeLoginCallBack(int code, String message);
}
