/*
 * Holds the views of one admin image row, looked up once when the row is created so that
 * AdminAttachmentAdapter can rebind them without searching again. It also tints the row's overlay
 * and progress spinner to the theme.
 */
package com.helpshift.support.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.helpshift.R;
import com.helpshift.support.util.Styles;
import com.helpshift.support.views.HSRoundedImageView;
import com.helpshift.util.ThemeUtils;

/**
 * Holder for admin image attachment items in the conversational flow. Builds references
 * to items in the view and stylizes them.
 */
public final class AdminImageViewHolder extends RecyclerView.ViewHolder {
    final View messageLayout;
    final HSRoundedImageView imageView;
    final TextView fileSizeText;
    final View downloadButton;
    final View progressContainer;
    final ProgressBar progressBar;
    final TextView dateText;
    /**
     * This is the adapter that created the holder; its context supplies the theme used for
     * tinting.
     */
    final AdminAttachmentAdapter adapter;

    AdminImageViewHolder(AdminAttachmentAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;

        messageLayout = itemView.findViewById(R.id.admin_image_message_layout);
        imageView = (HSRoundedImageView) itemView.findViewById(R.id.admin_attachment_imageview);
        downloadButton = itemView.findViewById(R.id.download_button);
        // The progress container and progress bar are separate views, and the adapter sets the
        // visibility of each one.
        progressContainer = itemView.findViewById(R.id.download_progressbar_container);
        progressBar = (ProgressBar) itemView.findViewById(R.id.download_attachment_progressbar);
        fileSizeText = (TextView) itemView.findViewById(R.id.attachment_file_size);
        dateText = (TextView) itemView.findViewById(R.id.date);

        // Style the items
        ImageView bgImageView = (ImageView) itemView.findViewById(R.id.hs_download_foreground_view);
        ThemeUtils.setColorFilter(adapter.context, bgImageView.getDrawable(), R.attr.hs__chatBubbleMediaBackgroundColor);
        Styles.setAccentColor(adapter.context, progressBar.getIndeterminateDrawable());
    }
}
