/*
 * Binds a conversation divider row in the message list. createViewHolder inflates the divider
 * layout into a ConversationDividerViewHolder, and onBindViewHolder switches that holder between
 * its closed and open forms using the message's closed flag.
 */
package com.helpshift.support.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.helpshift.R;
import com.helpshift.conversation.active.message.ConversationDividerMessage;
import com.helpshift.conversation.active.message.ConversationMessage;

public class ConversationDividerAdapter extends MessageAdapterBase {

    public ConversationDividerAdapter(Context context) {
        super(context);
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Passing false leaves the row unattached, because RecyclerView adds it itself; the parent
        // is still used to build the row's layout params.
        View conversationDividerView = inflater.inflate(R.layout.hs__msg_system_divider_layout, parent, false);
        return new ConversationDividerViewHolder(this, conversationDividerView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder genericViewHolder, ConversationMessage msg) {
        ConversationDividerViewHolder viewHolder = (ConversationDividerViewHolder) genericViewHolder;
        ConversationDividerMessage conversationDividerMsg = (ConversationDividerMessage) msg;

        String dividerVoiceOver;
        // Both branches set the visibility and the description, so a reused holder never keeps the
        // state of the message it showed before. A closed divider gets an empty description, and
        // an open one gets the divider voice-over text.
        if (conversationDividerMsg.closed) { // Conversation closed
            viewHolder.closedView.setVisibility(View.VISIBLE);
            dividerVoiceOver = "";
        } else {
            viewHolder.closedView.setVisibility(View.GONE);
            dividerVoiceOver = this.context.getString(R.string.hs__conversations_divider_voice_over);
        }

        // Setting content description on container
        viewHolder.dividerView.setContentDescription(dividerVoiceOver);
    }
}
