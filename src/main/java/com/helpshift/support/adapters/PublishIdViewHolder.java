/*
 * Holds the label of a publish-id row and builds its context menu, handing the listener the id
 * taken from the label's text.
 */
package com.helpshift.support.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.View;
import android.widget.TextView;

import com.helpshift.R;

public class PublishIdViewHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener {

    final TextView publishIdLabel;
    final PublishIdAdapter adapter;

    public PublishIdViewHolder(PublishIdAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        publishIdLabel = (TextView) view.findViewById(R.id.issue_publish_id_label);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        if (adapter.listener != null) {
            TextView textView = (TextView) v;
            CharSequence text = textView.getText();
            String publishIdLabel = text.toString();
            // The publish id is the part of the label after '#'.
            String[] parts = publishIdLabel.split("#");
            // For example, the label "Issue #1234" splits into "Issue " and "1234", so "1234" is
            // passed on. If there is no '#', or only a trailing one, nothing is added to the menu.
            // If there are several, only the text between the first and second '#' is used.
            if (parts.length > 1) {
                String publishId = parts[1];
                adapter.listener.populateContextMenu(menu, publishId);
            }
        }
    }
}
