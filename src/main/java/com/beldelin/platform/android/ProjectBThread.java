package com.beldelin.platform.android;

import android.app.Activity;

/**
 * Runs an SDK action on its own thread (the projectb location's way) instead of the UI thread.
 */
final class ProjectBThread extends Thread {

    private final Activity activity;
    private final Runnable action;

    ProjectBThread(Activity activity, Runnable action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void run() {
        BeldelinUtil.logd("Beldelin", "ProjectBThread:" + activity);
        action.run();
    }
}
