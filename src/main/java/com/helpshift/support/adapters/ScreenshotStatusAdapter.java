/*
 * Renders the user's screenshot message. bindViewHolder turns sendStatus into a date or status
 * line and its colour, the image opacity, progress and retry visibility, whether the image is
 * tappable, and a spoken status. It then applies all of these to a UserImageViewHolder. The image
 * path comes from getMessageBody(), the retry button is wired to the holder itself, and image taps
 * go to a ScreenshotStatusClickListener.
 */
package com.helpshift.support.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.helpshift.R;
import com.helpshift.conversation.flow.model.MessageLayoutInfo;
import com.helpshift.conversation.flow.model.ScreenshotStatusMessage;
import com.helpshift.support.util.Styles;
import com.helpshift.util.Strings;

public class ScreenshotStatusAdapter extends MessageAdapterBase<UserImageViewHolder, ScreenshotStatusMessage> {

    public ScreenshotStatusAdapter(Context context) {
        super(context);
    }

    @Override
    public final UserImageViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.hs__msg_screenshot_status, parent, false);
        return new UserImageViewHolder(this, view);
    }

    @Override
    public final void bindViewHolder(final UserImageViewHolder holder, ScreenshotStatusMessage message) {
        String dateText;
        String accessibleStatus;

        int dateColor = Styles.getColor(context, android.R.attr.textColorSecondary);

        // Half opacity for every state except SENT, which raises it to full.
        float imageAlpha = 0.5f;

        boolean showProgressBar;
        boolean showRetryButton;
        boolean clickable;
        View.OnClickListener retryClickListener = null;

        String messageBody = message.getMessageBody();
        // Image visibility depends only on the path being non-empty, whatever the sendStatus.
        boolean showImage = !Strings.isEmpty(messageBody);

        switch (message.sendStatus) {
            case UNSENT_RETRYABLE:
                showProgressBar = false;
                clickable = false;
                // The holder handles retry taps, and only this state gives the retry button a
                // listener.
                retryClickListener = holder;
                showRetryButton = true;
                dateText = context.getResources().getString(R.string.hs__sending_fail_msg);
                // Both unsent states replace the date with the failure text in the error colour.
                // They differ only in whether the retry button shows.
                dateColor = Styles.getColor(context, R.attr.hs__errorTextColor);
                accessibleStatus = context.getString(R.string.hs__user_failed_message_voice_over);
                break;

            case UNSENT_NOT_RETRYABLE:
                showProgressBar = false;
                clickable = false;
                showRetryButton = false;
                dateText = context.getResources().getString(R.string.hs__sending_fail_msg);
                dateColor = Styles.getColor(context, R.attr.hs__errorTextColor);
                accessibleStatus = context.getString(R.string.hs__user_failed_message_voice_over);
                break;

            case SENDING:
                showProgressBar = true;
                clickable = false;
                showRetryButton = false;
                dateText = context.getResources().getString(R.string.hs__sending_msg);
                accessibleStatus = context.getString(R.string.hs__user_sending_message_voice_over);
                break;

            case SENT:
                // A sent message without an image path shows the progress bar and stays
                // untappable. For example, an empty body gives showProgressBar true and clickable
                // false, while a non-empty path gives false and true.
                showProgressBar = Strings.isEmpty(messageBody);
                clickable = !showProgressBar;
                showRetryButton = false;
                imageAlpha = 1.0f;
                dateText = message.getDateText();

                accessibleStatus = context.getString(R.string.hs__user_sent_message_voice_over, message.getAgentName());
                break;

            default:
                // An unlisted state shows no progress bar or retry button and leaves the date text
                // null.
                dateText = null;
                showProgressBar = false;
                clickable = false;
                showRetryButton = false;
                accessibleStatus = "";
        }

        MessageLayoutInfo layoutInfo = message.layoutInfo;

        // image
        holder.attachmentImage.setImagePath(messageBody);
        holder.attachmentImage.setAlpha(imageAlpha);
        setVisible(holder.attachmentImage, showImage);

        // dateTime
        holder.dateText.setVisibility(View.VISIBLE);
        // Text and colour are set only when the date row is shown, and setVisible below decides
        // the final visibility.
        if (layoutInfo.showDate) {
            holder.dateText.setText(dateText);
            holder.dateText.setTextColor(dateColor);
        }
        setVisible(holder.dateText, layoutInfo.showDate);

        setVisible(holder.progressBar, showProgressBar);
        setVisible(holder.retryButton, showRetryButton);

        // The listener is cleared whenever the button hides, so a reused holder does not keep a
        // retry handler from an earlier failed message.
        if (showRetryButton) {
            holder.retryButton.setOnClickListener(retryClickListener);
        } else {
            holder.retryButton.setOnClickListener(null);
        }

        // Likewise, image taps are cleared when the state is not clickable.
        if (clickable) {
            holder.attachmentImage.setOnClickListener(new ScreenshotStatusClickListener(this, message));
        } else {
            holder.attachmentImage.setOnClickListener(null);
        }
        // The spoken text is the status chosen above, not the buildContentDescription line that
        // other rows use.
        holder.messageLayout.setContentDescription(accessibleStatus);
    }
}
