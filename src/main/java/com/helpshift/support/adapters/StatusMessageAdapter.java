/*
 * Binds request-for-reopen status messages by reusing the admin text layout and showing a fixed
 * string resource instead of the message body. The bubble shape and the date follow the message's
 * view state, as they do in the admin text adapter.
 */
package com.helpshift.support.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.helpshift.R;
import com.helpshift.conversation.domain.messages.MessageViewState;
import com.helpshift.conversation.domain.messages.RequestForReopenMessage;
import com.helpshift.conversation.flow.model.Message;

/**
 * Adapter class responsible for binding the request-for-reopen status message in the
 * conversational flow.
 */
class StatusMessageAdapter extends MessageAdapterBase {
    StatusMessageAdapter(Context context) {
        super(context);
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Reuses hs__msg_txt_admin, so StatusMessageViewHolder looks up the same view ids as
        // AdminTextViewHolder.
        View itemView = inflater.inflate(R.layout.hs__msg_txt_admin, parent, false);
        return new StatusMessageViewHolder(this, itemView);
    }

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder vh, Message message) {
        StatusMessageViewHolder holder = (StatusMessageViewHolder) vh;
        RequestForReopenMessage statusMessage = (RequestForReopenMessage) message;
        // The text comes from a resource rather than from the message, so every status message
        // reads the same. No link or context menu handling is attached.
        holder.messageText.setText(R.string.hs__cr_msg);
        MessageViewState viewState = statusMessage.viewState;
        int backgroundDrawableId = viewState.roundedBackground ? R.drawable.hs__chat_bubble_rounded :
                R.drawable.hs__chat_bubble_admin;
        setBubbleBackground(holder.messageContainer, backgroundDrawableId,
                R.attr.hs__chatBubbleAdminBackgroundColor);

        if (viewState.showDate) {
            holder.dateText.setText(statusMessage.getDisplayedDate());
        }

        holder.messageLayout.setContentDescription(buildContentDescription(statusMessage));
        // Date visibility is set on every bind, so a reused row does not keep a visible date from
        // another message.
        setVisible(holder.dateText, viewState.showDate);
    }
}
