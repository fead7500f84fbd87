/*
 * Forwards send-button taps to the binder's listener and skips them once clearListener has set it
 * to null.
 */
package com.helpshift.support.conversation;

import android.view.View;

class ReplySendClickListener implements View.OnClickListener {
    final ChatViewBinder owner;

    ReplySendClickListener(ChatViewBinder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onSendClicked();
        }
    }
}
