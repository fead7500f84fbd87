package com.samsung.sdk.notice;

import android.app.Activity;

import com.samsung.sdk.notice.callback.SamsungNoticeLoginCallback;
import com.samsung.sdk.notice.callback.SamsungNoticeQuitCallback;

import stubs.channel.Player;

/**
 * Stand-in for the samsung SDK's notices: the after-login notice is read and closed, and the
 * player confirms the quit notice (stubs.channel.Player). Results come later on the main thread.
 */
public final class SamsungNoticeSdk {

    public static void showLoginNotice(Activity activity, String appId, String sign, final SamsungNoticeLoginCallback callback) {
        Player.later(new Runnable() {
            @Override
            public void run() {
                callback.noticeLoginCallBack(0, "closed");
            }
        });
    }

    public static void showQuitNotice(Activity activity, final SamsungNoticeQuitCallback callback) {
        Player.later(new Runnable() {
            @Override
            public void run() {
                callback.noticeQuitCallBack(2, "quit");
            }
        });
    }
}
