/*
 * Click handler shared by an image attachment's picture and its download button. It reports the
 * bound message to the adapter's listener, or does nothing when no listener is set.
 */
package com.helpshift.support.adapters;

import android.view.View;

import com.helpshift.conversation.domain.messages.ImageAttachmentMessage;

class AttachmentClickListener implements View.OnClickListener {
    final AdminAttachmentAdapter adapter;
    final ImageAttachmentMessage item;

    AttachmentClickListener(AdminAttachmentAdapter adapter, ImageAttachmentMessage item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onImageAttachmentClicked(item);
        }
    }
}
