package com.helpshift.support.adapters;

import com.helpshift.conversation.flow.model.ScreenshotRequestMessage;
import com.helpshift.util.LinkClickListener;

/**
 * Passes a tapped link and its message to onMessageLinkClicked. Without a listener the tap is
 * ignored.
 */
class ScreenshotRequestLinkListener implements LinkClickListener {
    final ScreenshotRequestAdapter adapter;
    final ScreenshotRequestMessage message;

    ScreenshotRequestLinkListener(ScreenshotRequestAdapter adapter, ScreenshotRequestMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public final void onLinkClicked(String link) {
        if (adapter.listener != null) {
            adapter.listener.onMessageLinkClicked(link, message);
        }
    }
}
