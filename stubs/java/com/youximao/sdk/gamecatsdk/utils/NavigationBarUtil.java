package com.youximao.sdk.gamecatsdk.utils;

import android.app.Activity;
import android.view.View;

/**
 * Stand-in for the youximao SDK's helper that hides the system navigation bar.
 */
public final class NavigationBarUtil {

    public static void hideNavigationBar(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
