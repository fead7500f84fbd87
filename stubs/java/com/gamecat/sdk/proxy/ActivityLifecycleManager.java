package com.gamecat.sdk.proxy;

import android.util.Log;

/**
 * Stand-in for the youximao SDK's record of the game activity's state (its float window follows
 * it): the game reports its pause and start.
 */
public final class ActivityLifecycleManager {

    private static final ActivityLifecycleManager instance = new ActivityLifecycleManager();

    private final Callbacks callbacks = new Callbacks();

    public static ActivityLifecycleManager getInstance() {
        return instance;
    }

    public Callbacks getActivityLifecycleCallbacks() {
        return callbacks;
    }

    public static final class Callbacks {
        public void onPause() {
            Log.i("ChannelSdk", "ActivityLifecycleManager onPause");
        }

        public void onStart() {
            Log.i("ChannelSdk", "ActivityLifecycleManager onStart");
        }
    }
}
