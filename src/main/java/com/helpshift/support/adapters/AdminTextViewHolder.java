/*
 * Holds the views of one admin text row and acts as the long-press context menu source for its
 * message text. When the menu is built, the text currently shown is passed to the adapter's
 * listener.
 */
package com.helpshift.support.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.View;
import android.widget.TextView;

import com.helpshift.R;

/**
 * Holder for admin messages in the conversational flow. Builds references
 * to text items in the view.
 */
public final class AdminTextViewHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener {
    final View messageLayout;
    final TextView messageText;
    final TextView dateText;
    final View messageContainer;
    final AdminTextAdapter adapter;

    AdminTextViewHolder(AdminTextAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;

        messageLayout = itemView.findViewById(R.id.admin_text_message_layout);
        messageText = (TextView) itemView.findViewById(R.id.admin_message_text);
        dateText = (TextView) itemView.findViewById(R.id.admin_date_text);
        messageContainer = itemView.findViewById(R.id.admin_message_container);
    }

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View view,
                                          ContextMenu.ContextMenuInfo menuInfo) {
        // With no listener set, this code adds nothing to the menu.
        if (adapter.listener != null) {
            // The cast holds because AdminTextAdapter registers this holder only on messageText,
            // which is a TextView.
            TextView selectedTextView = (TextView) view;
            String selectedText = selectedTextView.getText().toString();
            // toString passes plain text, dropping any styling spans from the displayed text.
            adapter.listener.onCreateContextMenu(menu, selectedText);
        }
    }
}
