/*
 * Holds the views of a user text message and handles two events for it: building the context menu
 * for the message text and reporting a retry click.
 */
package com.helpshift.support.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.helpshift.R;

final public class UserMessageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

    final TextView messageText;
    final TextView dateText;
    final FrameLayout messageContainer;
    final ImageView retryButton;
    final View textMessageLayout;

    final UserMessageAdapter adapter;

    UserMessageViewHolder(UserMessageAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        messageText = (TextView) view.findViewById(R.id.user_message_text);
        dateText = (TextView) view.findViewById(R.id.user_date_text);
        messageContainer = (FrameLayout) view.findViewById(R.id.user_message_container);
        retryButton = (ImageView) view.findViewById(R.id.user_message_retry_button);
        textMessageLayout = view.findViewById(R.id.user_text_message_layout);
    }

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The menu receives the text exactly as the view currently shows it. Nothing is added
        // while no listener is set.
        if (adapter.listener != null) {
            TextView editTextView = (TextView) v;
            CharSequence text = editTextView.getText();
            String messageText = text.toString();
            adapter.listener.populateContextMenu(menu, messageText);
        }
    }

    @Override
    public final void onClick(View view) {
        // This handler is attached to the retry button only while the message is a retryable
        // failure. The position is read at click time and sent to the listener.
        if (adapter.listener != null) {
            adapter.listener.onRetryClicked(getAdapterPosition());
        }
    }
}
