/*
 * Forwards a click on an attachment view to the adapter's listener, reporting the attachment
 * message it was built with.
 */
package com.helpshift.support.adapters;

import android.view.View;

import com.helpshift.conversation.active.message.AttachmentMessage;

class MessageClickListener implements View.OnClickListener {

    final AttachmentGenericAdapter adapter;
    final AttachmentMessage message;

    MessageClickListener(AttachmentGenericAdapter adapter, AttachmentMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        // The listener is read when the click happens, so a click does nothing while no listener
        // is set.
        if (adapter.listener != null) {
            adapter.listener.onAttachmentClicked(message);
        }
    }
}
