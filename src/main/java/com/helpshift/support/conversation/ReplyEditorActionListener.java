/*
 * Lets the keyboard's send action press the send button, so both paths end in the same
 * ReplySendClickListener call.
 */
package com.helpshift.support.conversation;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class ReplyEditorActionListener implements TextView.OnEditorActionListener {
    final ChatViewBinder owner;

    ReplyEditorActionListener(ChatViewBinder owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            owner.sendButton.performClick();
        }
        // Returning false leaves the action unconsumed for the system's default handling.
        return false;
    }
}
