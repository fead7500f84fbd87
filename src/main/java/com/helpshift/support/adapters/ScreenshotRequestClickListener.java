/*
 * Sends a tap on the attach button to onScreenshotRequestClicked only when the message has no
 * screenshot yet, is clickable and a listener is set. Otherwise the tap is ignored.
 */
package com.helpshift.support.adapters;

import android.view.View;

import com.helpshift.conversation.flow.model.ScreenshotRequestMessage;

class ScreenshotRequestClickListener implements View.OnClickListener {
    final ScreenshotRequestAdapter adapter;
    final ScreenshotRequestMessage message;

    ScreenshotRequestClickListener(ScreenshotRequestAdapter adapter, ScreenshotRequestMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        if ( !message.hasScreenshot
                && message.clickable
                && adapter.listener != null
        ) {
            adapter.listener.onScreenshotRequestClicked(message);
        }
    }
}
