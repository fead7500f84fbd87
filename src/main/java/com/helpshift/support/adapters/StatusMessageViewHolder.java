/*
 * Holds the views of a status message row. The ids match AdminTextViewHolder's because both
 * inflate hs__msg_txt_admin, but this holder registers no context menu.
 */
package com.helpshift.support.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.helpshift.R;

/**
 * Holder for status messages in the conversational flow. Builds references
 * to text items in the view.
 */
public final class StatusMessageViewHolder extends RecyclerView.ViewHolder {
    final View messageLayout;
    final TextView messageText;
    final TextView dateText;
    final View messageContainer;
    final StatusMessageAdapter adapter;

    StatusMessageViewHolder(StatusMessageAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;

        this.messageLayout = itemView.findViewById(R.id.admin_text_message_layout);
        this.messageText = (TextView) itemView.findViewById(R.id.admin_message_text);
        this.dateText = (TextView) itemView.findViewById(R.id.admin_date_text);
        this.messageContainer = itemView.findViewById(R.id.admin_message_container);
    }
}
