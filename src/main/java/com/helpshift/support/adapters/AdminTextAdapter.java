/*
 * Binds plain admin text messages. The body is converted from HTML to text, styled, and placed in
 * a bubble whose shape follows the view state, with an optional date. A message with an empty body
 * collapses its whole row. Long-press menus on the text and taps on links are routed back to the
 * adapter's listener through AdminTextViewHolder and AdminTextLinkListener.
 */
package com.helpshift.support.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.helpshift.R;
import com.helpshift.common.StringUtils;
import com.helpshift.conversation.domain.messages.Message;
import com.helpshift.conversation.domain.messages.MessageViewState;

/**
 * Adapter class responsible for binding the admin text message items in the conversational flow.
 */
class AdminTextAdapter extends MessageAdapterBase {
    AdminTextAdapter(Context context) {
        super(context);
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        // Inflates with the parent's context, unlike the attachment and suggestion adapters, which
        // use the adapter's own context.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.hs__msg_txt_admin, parent, false);
        AdminTextViewHolder holder = new AdminTextViewHolder(this, itemView);
        // The holder supplies the context menu for the message text; this is registered once at
        // creation rather than on each bind.
        holder.messageText.setOnCreateContextMenuListener(holder);
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder vh, Message message) {
        AdminTextViewHolder holder = (AdminTextViewHolder) vh;
        // An empty body hides the whole layout, date included. Nothing else is rebound in that
        // case, so a reused row keeps its earlier content while hidden.
        if (StringUtils.isEmpty(message.body)) {
            holder.messageLayout.setVisibility(View.GONE);
        } else {
            holder.messageLayout.setVisibility(View.VISIBLE);
            holder.messageText.setText(htmlToText(message.body));
            applyItalicStyle(message, holder.messageText);

            MessageViewState viewState = message.viewState;
            int backgroundDrawableId = viewState.roundedBackground ? R.drawable.hs__chat_bubble_rounded :
                    R.drawable.hs__chat_bubble_admin;
            setBubbleBackground(holder.messageContainer, backgroundDrawableId,
                    R.attr.hs__chatBubbleAdminBackgroundColor);

            // Date visibility is set on every bind, and the text is written only when the date is
            // shown.
            setVisible(holder.dateText, viewState.showDate);
            if (viewState.showDate) {
                holder.dateText.setText(message.getDisplayedDate());
            }

            holder.messageLayout.setContentDescription(buildContentDescription(message));
            applyTextStyle(holder.messageText, new AdminTextLinkListener(this, message));
        }
    }
}
