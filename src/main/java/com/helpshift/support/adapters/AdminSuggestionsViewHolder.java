/*
 * Holds the views of one admin suggestions row, looked up once when the row is created so that
 * AdminSuggestionsAdapter can fill them on each bind.
 */
package com.helpshift.support.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import com.helpshift.R;

public final class AdminSuggestionsViewHolder extends RecyclerView.ViewHolder {
    final View messageLayout;
    final TableLayout suggestionsTable;
    final TextView messageText;
    final View messageContainer;
    final TextView dateText;
    final AdminSuggestionsAdapter adapter;

    AdminSuggestionsViewHolder(AdminSuggestionsAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;

        // Build references to views
        this.messageLayout = itemView.findViewById(R.id.admin_suggestion_message_layout);
        // This view is cast to a TableLayout; the adapter empties it and adds the suggestion and
        // divider rows on every bind.
        this.suggestionsTable = (TableLayout) itemView.findViewById(R.id.suggestionsListStub);
        this.messageText = (TextView) itemView.findViewById(R.id.admin_message_text);
        // The adapter hides this container when the body is empty and otherwise sets its bubble
        // background and description.
        this.messageContainer = itemView.findViewById(R.id.admin_message_container);
        this.dateText = (TextView) itemView.findViewById(R.id.admin_date_text);
    }
}
