/*
 * Binds admin image attachment messages into RecyclerView rows, using the hs__msg_attachment_image
 * layout held by an AdminImageViewHolder. Each bind reads the message's download state and decides
 * several things from it: which picture to load, whether the image is dimmed, which of the
 * progress bar and download button are shown, the file size caption and the spoken description.
 * Taps on the image or the download button go through one AttachmentClickListener created per
 * bind, which reports the message to the adapter's listener.
 */
package com.helpshift.support.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.helpshift.R;
import com.helpshift.common.StringUtils;
import com.helpshift.conversation.domain.messages.ImageAttachmentMessage;
import com.helpshift.conversation.domain.messages.Message;
import com.helpshift.conversation.domain.messages.MessageViewState;

/**
 * Adapter class responsible for binding the admin attachment items in the conversational flow.
 */
class AdminAttachmentAdapter extends MessageAdapterBase {
    AdminAttachmentAdapter(Context context) {
        super(context);
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The view is inflated without attaching it to the parent, because the RecyclerView
        // attaches the row itself.
        View itemView = inflater.inflate(R.layout.hs__msg_attachment_image, parent, false);
        return new AdminImageViewHolder(this, itemView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder vh, Message message) {
        AdminImageViewHolder holder = (AdminImageViewHolder) vh;
        ImageAttachmentMessage attachmentMessage = (ImageAttachmentMessage) message;

        // These defaults describe a waiting row: no picture, dimmed, progress container and bar
        // shown, download button hidden, image tappable, and a caption with the total size. Each
        // case below overrides only what differs, and a state that matches no case keeps these
        // defaults.
        String imageSource = null;
        String fileSizeText = attachmentMessage.getFormattedFileSize();
        String imageA11yText = "";
        boolean clickable = true;
        boolean showProgressContainer = true;
        boolean showProgressBar = true;
        boolean showDownloadButton = false;
        boolean showBlur = true;
        switch (attachmentMessage.state) {
            // The thumbnail-loading and not-started states look the same: an empty image, the
            // download button instead of the progress bar, and a spoken hint that includes the
            // file size.
            case THUMBNAIL_DOWNLOADING:
                showDownloadButton = true;
                showProgressBar = false;
                imageA11yText = context.getString(R.string.hs__image_not_downloaded_voice_over,
                        attachmentMessage.getFormattedFileSize());
                break;
            case THUMBNAIL_DOWNLOADED:
                // Once the thumbnail file exists, it is shown dimmed behind the download button.
                imageSource = attachmentMessage.getThumbnailFilePath();
                showDownloadButton = true;
                showProgressBar = false;
                imageA11yText = context.getString(R.string.hs__image_not_downloaded_voice_over,
                        attachmentMessage.getFormattedFileSize());
                break;
            case DOWNLOAD_NOT_STARTED:
                showDownloadButton = true;
                showProgressBar = false;
                imageA11yText = context.getString(R.string.hs__image_not_downloaded_voice_over,
                        attachmentMessage.getFormattedFileSize());
                break;
            case IMAGE_DOWNLOADING:
                // While the full image downloads, taps on the image are ignored, and the download
                // button stays hidden because its default is false.
                clickable = false;
                showProgressBar = true;
                imageSource = attachmentMessage.getThumbnailFilePath();
                String downloadedSize = attachmentMessage.getFormattedDownloadedSize();
                // The caption reads downloaded over total. For example, "1.2 MB" and "3.4 MB" give
                // "1.2 MB/3.4 MB". With no downloaded size yet, it falls back to the total alone.
                fileSizeText = !StringUtils.isEmpty(downloadedSize) ? downloadedSize + "/" + attachmentMessage.getFormattedFileSize() :
                        attachmentMessage.getFormattedFileSize();
                imageA11yText = context.getString(R.string.hs__image_downloading_voice_over,
                        attachmentMessage.getFormattedDownloadedSize(), attachmentMessage.getFormattedFileSize());
                break;
            case IMAGE_DOWNLOADED:
                imageA11yText = context.getString(R.string.hs__image_downloaded_voice_over);
                // Only the finished state loads the full file path, undimmed and with the progress
                // container hidden. The image stays tappable and the download button stays hidden.
                showBlur = false;
                showProgressBar = false;
                showProgressContainer = false;
                imageSource = attachmentMessage.getFilePath();
                break;
        }

        // Setup progress bar, download button, and blur state
        setVisible(holder.progressContainer, showProgressContainer);
        setVisible(holder.progressBar, showProgressBar);
        setVisible(holder.downloadButton, showDownloadButton);
        // Alpha 0.25 gives the dimmed look in every state except IMAGE_DOWNLOADED.
        if(showBlur) {
            holder.imageView.setAlpha(0.25f);
        } else {
            holder.imageView.setAlpha(1.0f);
        }

        // Setup general message elements
        setVisible(holder.fileSizeText, true);
        // imageSource is still null here for the thumbnail-loading and not-started states, and
        // that null is what gets passed to loadImage.
        holder.imageView.loadImage(imageSource);
        MessageViewState viewState = attachmentMessage.viewState;
        // The date text is written only when it is shown, but its visibility is set either way, so
        // a reused row does not keep a date from another message.
        if(viewState.showDate) {
            holder.dateText.setText(attachmentMessage.getDisplayedDate());
        }
        setVisible(holder.dateText, viewState.showDate);

        // Setup file size
        holder.fileSizeText.setText(fileSizeText);

        // Setup buttons and user interaction
        AttachmentClickListener clickListener = new AttachmentClickListener(this, attachmentMessage);
        // Both listeners are set or cleared on every bind because holders are reused across rows;
        // a leftover listener would report the wrong message.
        if(showDownloadButton) {
            holder.downloadButton.setOnClickListener(clickListener);
        } else {
            holder.downloadButton.setOnClickListener(null);
        }
        if(clickable) {
            holder.imageView.setOnClickListener(clickListener);
        } else {
            holder.imageView.setOnClickListener(null);
        }

        // Setup accessibility items
        holder.imageView.setContentDescription(imageA11yText);
        // The outer layout gets the base class's description of the whole message, separate from
        // the image's state-specific text.
        holder.messageLayout.setContentDescription(buildContentDescription(attachmentMessage));
    }
}
