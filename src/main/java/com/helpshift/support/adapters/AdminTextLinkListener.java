/*
 * Forwards a link tapped in an admin text message to the adapter's listener, along with that
 * message. It does nothing while no listener is set.
 */
package com.helpshift.support.adapters;

import com.helpshift.conversation.domain.messages.Message;
import com.helpshift.util.LinkClickListener;

class AdminTextLinkListener implements LinkClickListener {
    final AdminTextAdapter adapter;
    final Message message;

    AdminTextLinkListener(AdminTextAdapter adapter, Message message) {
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
