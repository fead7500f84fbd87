/*
 * Forwards each text change in the message field to the binder's listener as onTextChanged, unless
 * the listener was cleared.
 */
package com.helpshift.support.conversation;

class ReplyTextWatcher extends SimpleTextWatcher {
    final ChatViewBinder owner;

    ReplyTextWatcher(ChatViewBinder owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (owner.listener != null) {
            owner.listener.onTextChanged(s, start, before, count);
        }
    }
}
