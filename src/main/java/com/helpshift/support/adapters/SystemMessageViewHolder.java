/*
 * Caches the text view of a system row, so each bind only sets its text, and keeps the owning
 * adapter with it.
 */
package com.helpshift.support.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.helpshift.R;

public class SystemMessageViewHolder extends RecyclerView.ViewHolder {

    final TextView systemMessageText;
    final SystemMessageAdapter adapter;

    public SystemMessageViewHolder(SystemMessageAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        systemMessageText = (TextView) view.findViewById(R.id.system_message);
    }
}
