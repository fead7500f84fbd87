/*
 * Renders an attachment message as a chat row. createViewHolder inflates the
 * hs__msg_attachment_generic layout into an AdminAttachmentViewHolder. bindViewHolder reads the
 * message's downloadState to choose one indicator (download button, progress bar or icon), the
 * size label, the file-name colour and the spoken status. Taps on the row go to a
 * MessageClickListener built from this adapter and the message.
 */
package com.helpshift.support.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.helpshift.R;
import com.helpshift.common.StringUtils;
import com.helpshift.conversation.flow.model.AttachmentMessage;
import com.helpshift.conversation.flow.model.MessageLayoutInfo;
import com.helpshift.support.util.Styles;

class AttachmentGenericAdapter extends MessageAdapterBase<AdminAttachmentViewHolder, AttachmentMessage> {

    AttachmentGenericAdapter(Context context) {
        super(context);
    }

    @Override
    public final AdminAttachmentViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.hs__msg_attachment_generic, parent, false);
        return new AdminAttachmentViewHolder(this, view);
    }

    @Override
    public final void bindViewHolder(AdminAttachmentViewHolder holder, AttachmentMessage message) {
        String statusTextDescription;
        String fileSizeText = message.getFileSize();
        int fileNameColour = Styles.getColor(context, android.R.attr.textColorPrimary);

        // All three indicators start hidden, so each listed state turns on exactly one and the
        // default case shows none. The setVisible calls below also hide whatever a reused holder
        // showed for an earlier message.
        boolean showIcon = false;
        boolean showProgressBar = false;
        boolean showDownloadButton = false;

        switch (message.downloadState) {
            case DOWNLOAD_NOT_STARTED:
                showDownloadButton = true;
                statusTextDescription = context.getString(R.string.hs__attachment_not_downloaded_voice_over, message.fileName, message.getFileSize());
                break;

            case DOWNLOADING:
                String downloadedSize = message.getDownloadedSize();
                // The combined label is used only when a downloaded size is available: the
                // downloaded size, a slash, then the total size. If getDownloadedSize() is null or
                // empty, the label keeps the total size.
                if (!StringUtils.isEmpty(downloadedSize)) {
                    fileSizeText = downloadedSize + "/" + message.getFileSize();
                }
                showProgressBar = true;
                statusTextDescription = context.getString(R.string.hs__attachment_downloading_voice_over, message.fileName,
                        message.getDownloadedSize(), message.getFileSize());
                break;

            case DOWNLOADED:
                showIcon = true;
                // A finished download switches the file name from the primary text colour to the
                // theme accent colour.
                fileNameColour = Styles.getColor(context, R.attr.colorAccent);
                statusTextDescription = context.getString(R.string.hs__attachment_downloaded__voice_over, message.fileName);
                break;

            default:
                statusTextDescription = "";
        }

        setVisible(holder.downloadButton, showDownloadButton);
        setVisible(holder.iconView, showIcon);
        setVisible(holder.progressBar, showProgressBar);

        MessageLayoutInfo layoutInfo = message.layoutInfo;

        // dateTime
        if (layoutInfo.showDate) {
            holder.dateText.setText(message.getDateText());
        }
        setVisible(holder.dateText, layoutInfo.showDate);

        holder.fileNameText.setText(message.fileName);
        holder.fileSizeText.setText(fileSizeText);
        holder.fileNameText.setTextColor(fileNameColour);

        holder.messageView.setOnClickListener(new MessageClickListener(this, message));
        // The tappable message view speaks the download status chosen above, while the outer
        // layout speaks the sender line from buildContentDescription.
        holder.messageView.setContentDescription(statusTextDescription);
        holder.messageLayout.setContentDescription(buildContentDescription(message));

    }
}
