package com.helpshift.support.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.helpshift.R;
import com.helpshift.support.util.Styles;
import com.helpshift.util.ThemeUtils;

/**
 * Holder for admin attachment items in the conversational flow. Builds references
 * to items in the view and stylizes them.
 */
public final class AdminAttachmentViewHolder extends RecyclerView.ViewHolder {
    final View messageLayout;
    final TextView fileNameText;
    final TextView fileSizeText;
    final View messageView;
    final View downloadButton;
    final ProgressBar progressBar;
    final ImageView iconView;
    final TextView dateText;
    final AttachmentGenericAdapter adapter;

    /**
     * Looks up each child view once per inflated row and tints the drawables, so binding only sets
     * content. Every id used here must exist in the layout, because the styling calls below
     * dereference the results.
     */
    AdminAttachmentViewHolder(AttachmentGenericAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;

        messageLayout = itemView.findViewById(R.id.admin_attachment_message_layout);
        fileNameText = (TextView) itemView.findViewById(R.id.attachment_file_name);
        fileSizeText = (TextView) itemView.findViewById(R.id.attachment_file_size);
        messageView = itemView.findViewById(R.id.admin_message);
        downloadButton = itemView.findViewById(R.id.download_button);
        progressBar = (ProgressBar) itemView.findViewById(R.id.progress);
        iconView = (ImageView) itemView.findViewById(R.id.attachment_icon);
        dateText = (TextView) itemView.findViewById(R.id.attachment_date);

        // Style the items
        ImageView bgImageView = (ImageView) itemView.findViewById(R.id.hs_download_foreground_view);
        // The foreground overlay takes the media bubble colour. The message background takes the
        // admin bubble colour, like the other admin bubbles.
        ThemeUtils.setColorFilter(adapter.context, bgImageView.getDrawable(), R.attr.hs__chatBubbleMediaBackgroundColor);
        ThemeUtils.setColorFilter(adapter.context, messageView.getBackground(), R.attr.hs__chatBubbleAdminBackgroundColor);
        // The indeterminate spinner and the file icon both take the accent colour.
        Styles.setAccentColor(adapter.context, progressBar.getIndeterminateDrawable());
        Styles.setAccentColor(adapter.context, iconView.getDrawable());
    }
}
