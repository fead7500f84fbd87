/*
 * Caches the text view of a redacted-message row, so binding only has to set its text, and keeps a
 * reference to the owning adapter.
 */
package com.helpshift.support.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.helpshift.R;

public class RedactedMessageViewHolder extends RecyclerView.ViewHolder {

    TextView redactedText;
    final RedactedMessageAdapter adapter;

    public RedactedMessageViewHolder(RedactedMessageAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        redactedText = (TextView) view.findViewById(R.id.conversation_redacted_view);
    }
}
