/*
 * Forwards a review button tap and its message to onReviewRequestClicked, and does nothing while
 * the adapter has no listener.
 */
package com.helpshift.support.adapters;

import android.view.View;

import com.helpshift.conversation.flow.model.ReviewRequestMessage;

class ReviewRequestClickListener implements View.OnClickListener {
    final ReviewRequestAdapter adapter;
    final ReviewRequestMessage message;

    ReviewRequestClickListener(ReviewRequestAdapter adapter, ReviewRequestMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onReviewRequestClicked(message);
        }
    }
}
