/*
 * Caches the review request row's views so that binds need no repeated lookups. The constructor
 * finds each view once by id in the inflated view and also keeps the owning adapter.
 */
package com.helpshift.support.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.helpshift.R;

public final class ReviewRequestViewHolder extends RecyclerView.ViewHolder {
    final ReviewRequestAdapter adapter;
    final View messageLayout;
    final TextView messageText;
    final Button button;
    final TextView dateText;
    final View container;

    ReviewRequestViewHolder(ReviewRequestAdapter adapter, View view) {
        super(view);

        this.adapter = adapter;
        // messageLayout receives the spoken description, and container receives the bubble
        // background.
        messageLayout = view.findViewById(R.id.admin_review_message_layout);
        messageText = (TextView) view.findViewById(R.id.review_request_message);
        button = (Button) view.findViewById(R.id.review_request_button);
        dateText = (TextView) view.findViewById(R.id.review_request_date);
        container = view.findViewById(R.id.review_request_message_container);
    }
}
