package com.beldelin.platform.android.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * SDK code that runs inside BeldelinActivity: the activity hands it its lifecycle, and activity is
 * set before onCreate.
 */
public class BeldelinActivityControl {

    public Activity activity;

    public BeldelinActivityControl() {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
