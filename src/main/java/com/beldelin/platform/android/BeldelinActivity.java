/*
 * Lets SDK screens live in one activity class whose behaviour comes from a control object passed
 * by key through the launching intent. Each lifecycle callback calls super first and then forwards
 * to the control.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.beldelin.platform.android.common.BeldelinActivityControl;
import com.beldelin.platform.android.common.BeldelinActivityUtil;

/**
 * Hosts the BeldelinActivityControl named by the intent's "callback" extra (see
 * BeldelinActivityUtil) and hands it the lifecycle; without one it closes.
 */
public class BeldelinActivity extends Activity {

    private BeldelinActivityControl control;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object callback = BeldelinActivityUtil.takeCallback(getIntent().getStringExtra("callback"));
        // Anything that is not a BeldelinActivityControl, including null, ends the activity before
        // any control is set.
        if (!(callback instanceof BeldelinActivityControl)) {
            BeldelinUtil.logd("BeldelinActivity", "no control:" + callback);
            finish();
            return;
        }
        control = (BeldelinActivityControl) callback;
        // The host is attached before control.onCreate runs, so the control can use its activity
        // during its own setup.
        control.activity = this;
        control.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // control stays null when onCreate finished early, so each forwarded callback checks it
        // first.
        if (control != null) {
            control.onResume();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (control != null) {
            control.onActivityResult(requestCode, resultCode, data);
        }
    }
}
