/*
 * Holds the views of a user image message, including its upload progress bar and retry button, and
 * reports retry clicks to the adapter's listener.
 */
package com.helpshift.support.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.helpshift.R;
import com.helpshift.support.util.UiUtils;
import com.helpshift.support.views.HSRoundedImageView;

final public class UserImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    
    final ProgressBar progressBar;
    final HSRoundedImageView attachmentImage;
    final TextView dateText;

    final View messageLayout;
    final ImageView retryButton;

    final ScreenshotStatusAdapter adapter;

    UserImageViewHolder(ScreenshotStatusAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        messageLayout = view.findViewById(R.id.user_image_message_layout);
        progressBar = (ProgressBar) view.findViewById(R.id.upload_attachment_progressbar);
        attachmentImage = (HSRoundedImageView) view.findViewById(R.id.user_attachment_imageview);
        dateText = (TextView) view.findViewById(R.id.date);
        retryButton = (ImageView) view.findViewById(R.id.user_message_retry_button);

        // The spinner drawable is tinted once, at creation, using the adapter's context, so the
        // adapter must already hold a context when the holder is built.
        UiUtils.tintDrawable(adapter.context, progressBar.getIndeterminateDrawable());
    }

    @Override
    public final void onClick(View view) {
        // The position is read when the click happens, so it reflects the item's current place in
        // the adapter. Nothing is reported while no listener is set.
        if (adapter.listener != null) {
            adapter.listener.onRetryClicked(getAdapterPosition());
        }
    }
}
