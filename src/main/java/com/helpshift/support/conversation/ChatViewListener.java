/*
 * Callbacks that the reply box and footer controls raise to the host, on top of
 * MessageActionCallbacks.
 */
package com.helpshift.support.conversation;

import com.helpshift.support.adapters.MessageActionCallbacks;

public interface ChatViewListener extends MessageActionCallbacks {

    void onSendClicked();

    void onTextChanged(CharSequence s, int start, int before, int count);

    void onReplyBoxOpened();

    void onSkipClicked();

    void onRetryRequested();

    void onMessagesChanged();
}
