/*
 * Forwards a link tapped inside an admin suggestions message body to the adapter's listener,
 * together with that message. Nothing happens while the adapter has no listener set.
 */
package com.helpshift.support.adapters;

import com.helpshift.conversation.domain.messages.Message;
import com.helpshift.util.LinkClickListener;

class AdminSuggestionLinkListener implements LinkClickListener {
    final AdminSuggestionsAdapter adapter;
    final Message message;

    AdminSuggestionLinkListener(AdminSuggestionsAdapter adapter, Message message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public final void onLinkClicked(String query) {
        if (adapter.listener != null) {
            adapter.listener.onMessageLinkClicked(query, message);
        }
    }
}
