/*
 * Handles taps on the tap-to-retry text of the network error footer: it switches the footer to its
 * connecting look and then asks the listener to retry.
 */
package com.helpshift.support.conversation;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.helpshift.R;

/**
 * Holds the footer views from showNetworkErrorFooter(0) so a tap can switch them to the
 * connecting state.
 */
class RetryClickListener implements View.OnClickListener {
    final ConversationReplyBinder owner;
    final TextView statusText;
    final Resources resources;
    final TextView retryText;
    final ImageView errorIcon;
    final ProgressBar progressBar;

    RetryClickListener(ConversationReplyBinder owner, TextView statusText,
                       Resources resources, TextView retryText,
                       ImageView errorIcon, ProgressBar progressBar) {
        this.owner = owner;
        this.statusText = statusText;
        this.resources = resources;
        this.retryText = retryText;
        this.errorIcon = errorIcon;
        this.progressBar = progressBar;
    }

    @Override
    public void onClick(View view) {
        // The views change before the callback, so the user sees the connecting state at once;
        // ConversationFragment's onRetryRequested then makes the view model fetch conversations
        // again.
        statusText.setText(resources.getString(R.string.hs__connecting));
        retryText.setVisibility(View.GONE);
        errorIcon.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        owner.listener.onRetryRequested();
    }
}
