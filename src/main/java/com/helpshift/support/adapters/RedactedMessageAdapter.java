/*
 * Shows the placeholder row for redacted messages. It inflates the layout into a
 * RedactedMessageViewHolder and sets a status line that depends on how many messages were
 * redacted.
 */
package com.helpshift.support.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.helpshift.R;
import com.helpshift.conversation.active.message.ConversationMessage;
import com.helpshift.conversation.active.message.RedactedMessage;

public class RedactedMessageAdapter extends MessageAdapterBase {

    public RedactedMessageAdapter(Context context) {
        super(context);
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View redactedMessageView = inflater.inflate(R.layout.hs__msg_system_conversation_redacted_layout, parent, false);
        return new RedactedMessageViewHolder(this, redactedMessageView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder genericViewHolder, ConversationMessage msg) {
        final RedactedMessageViewHolder viewHolder = (RedactedMessageViewHolder) genericViewHolder;
        RedactedMessage redactedMessage = (RedactedMessage) msg;

        String typeSpecificText = "";
        int count = redactedMessage.redactedCount;
        // A count above 1 uses the formatted plural string; for example, 3 is filled into that
        // string. A count of 1, 0 or less uses the fixed singular string.
        if (redactedMessage.redactedCount > 1) {
            typeSpecificText = context.getString(R.string.hs__conversation_redacted_status_multiple, count);
        } else {
            typeSpecificText = context.getString(R.string.hs__conversation_redacted_status);
        }
        viewHolder.redactedText.setText(typeSpecificText);
    }
}
