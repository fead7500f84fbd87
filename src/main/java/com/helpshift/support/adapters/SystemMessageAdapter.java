/*
 * Shows an informational system row. The holder is inflated from the system layout, and each bind
 * sets a top margin of 18 dp or 2 dp depending on largeTopMargin, then sets the message's display
 * text.
 */
package com.helpshift.support.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.helpshift.R;
import com.helpshift.conversation.active.message.ConversationMessage;
import com.helpshift.conversation.active.message.SystemMessage;
import com.helpshift.util.Styles;

public class SystemMessageAdapter extends MessageAdapterBase {

    public SystemMessageAdapter(Context context) {
        super(context);
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View systemMessageView = inflater.inflate(R.layout.hs__msg_system_layout, parent, false);
        return new SystemMessageViewHolder(this, systemMessageView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder genericViewHolder, ConversationMessage msg) {
        final SystemMessageViewHolder viewHolder = (SystemMessageViewHolder) genericViewHolder;
        SystemMessage systemMessage = (SystemMessage) msg;

        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)viewHolder.itemView.getLayoutParams();

        // Both branches write the margin because holders are reused, converting dp to pixels for
        // the current screen. setLayoutParams below makes the change take effect.
        if (systemMessage.largeTopMargin) {
            // Add large top margins
            params.topMargin = (int) Styles.dpToPx(context, 18.0F);
        } else {
            params.topMargin = (int) Styles.dpToPx(context, 2.0F);
        }
        viewHolder.itemView.setLayoutParams(params);

        // The message supplies its own display text, and the adapter shows it unchanged.
        String typeSpecificText = systemMessage.getDisplayText();
        viewHolder.systemMessageText.setText(typeSpecificText);
    }
}
