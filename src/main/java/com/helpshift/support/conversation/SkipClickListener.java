/*
 * Forwards taps on the skip bubble to the binder listener's onSkipClicked.
 */
package com.helpshift.support.conversation;

import android.view.View;

class SkipClickListener implements View.OnClickListener {
    final ConversationReplyBinder owner;

    SkipClickListener(ConversationReplyBinder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.listener.onSkipClicked();
    }
}
