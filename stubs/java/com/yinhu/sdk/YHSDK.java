package com.yinhu.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import stubs.channel.Player;

/**
 * Stand-in for the yinhu SDK's core: it holds the game activity and the game's listener, which
 * every result reaches (onResult 1 init success; the plugins' results). Results come later on the
 * main thread.
 */
public final class YHSDK {

    private static final YHSDK instance = new YHSDK();

    private Activity context;
    private IYHActivitySDKListener listener;

    public static YHSDK getInstance() {
        return instance;
    }

    public void setSDKListener(IYHActivitySDKListener listener) {
        this.listener = listener;
    }

    public IYHActivitySDKListener getListener() {
        return listener;
    }

    public Activity getContext() {
        return context;
    }

    public void init(Activity activity) {
        context = activity;
        Player.later(new Runnable() {
            @Override
            public void run() {
                listener.onResult(1, "init success");
            }
        });
    }

    public void runOnMainThread(Runnable runnable) {
        Player.later(runnable);
    }

    public void onCreate() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onRestart() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onConfigurationChanged(Configuration configuration) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
