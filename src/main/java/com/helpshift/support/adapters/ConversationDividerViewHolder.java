/*
 * Holds the two views of a divider row, looked up once per inflated layout so that binding only
 * has to toggle them, along with the adapter that created it.
 */
package com.helpshift.support.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.helpshift.R;

public class ConversationDividerViewHolder extends RecyclerView.ViewHolder {

    View dividerView;
    TextView closedView;
    final ConversationDividerAdapter adapter;

    public ConversationDividerViewHolder(ConversationDividerAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        dividerView = view.findViewById(R.id.conversations_divider);
        closedView = (TextView) view.findViewById(R.id.conversation_closed_view);
    }
}
