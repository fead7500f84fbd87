/*
 * Passes a tap on a sent screenshot image, with its message, to the adapter listener's
 * onScreenshotStatusClicked.
 */
package com.helpshift.support.adapters;

import android.view.View;

import com.helpshift.conversation.flow.model.ScreenshotStatusMessage;

class ScreenshotStatusClickListener implements View.OnClickListener {
    final ScreenshotStatusAdapter adapter;
    final ScreenshotStatusMessage message;

    ScreenshotStatusClickListener(ScreenshotStatusAdapter adapter, ScreenshotStatusMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        // Reads the listener at tap time, not when this object is built.
        adapter.listener.onScreenshotStatusClicked(message);
    }
}
