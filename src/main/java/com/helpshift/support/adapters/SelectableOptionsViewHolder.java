/*
 * Holds the views an options message binds to: the outer block that a tap animates away, the
 * container that receives rows of option pills, and the header and skip texts that each bind shows
 * or hides.
 */
package com.helpshift.support.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.helpshift.R;

public final class SelectableOptionsViewHolder extends RecyclerView.ViewHolder {

    final LinearLayout optionsMessageView;
    final LinearLayout selectableOptionsContainer;
    final TextView headerText;
    final TextView skipText;

    final SelectableOptionsAdapter adapter;

    SelectableOptionsViewHolder(SelectableOptionsAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        optionsMessageView = (LinearLayout) view.findViewById(R.id.options_message_view);
        selectableOptionsContainer = (LinearLayout) view.findViewById(R.id.selectable_options_container);
        headerText = (TextView) view.findViewById(R.id.options_header);
        skipText = (TextView) view.findViewById(R.id.selectable_option_skip);
    }
}
