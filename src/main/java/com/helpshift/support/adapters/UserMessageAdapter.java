/*
 * Binds a message the user typed. createViewHolder inflates the bubble, sets its left margin from
 * the screen width and hooks up the text's context menu. onBindViewHolder sets the text, then uses
 * the message state to set the status line, colour, spoken description, opacity, link detection,
 * enabled state and retry button, and uses the UI state to set the footer and bubble shape.
 */
package com.helpshift.support.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.helpshift.R;
import com.helpshift.conversation.active.message.ConversationMessage;
import com.helpshift.conversation.active.message.MessageUiState;
import com.helpshift.conversation.active.message.UserMessage;
import com.helpshift.conversation.active.message.UserMessageState;
import com.helpshift.util.Styles;

public class UserMessageAdapter extends MessageAdapterBase {

    public UserMessageAdapter(Context context) {
        super(context);
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View userMessageView = inflater.inflate(R.layout.hs__msg_txt_user, parent, false);
        final UserMessageViewHolder viewHolder = new UserMessageViewHolder(this, userMessageView);

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)
                viewHolder.messageContainer.getLayoutParams();
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;

        TypedValue typedValue = new TypedValue();
        Resources resources = context.getResources();
        resources.getValue(R.dimen.hs__screen_to_conversation_view_ratio, typedValue, true);
        // The left margin is a fifth of the screen width times the configured ratio; for example,
        // a 1080 px screen with a ratio of 0.9 gives 194 px. Only the left margin changes, and the
        // other three margins are kept.
        layoutParams.setMargins((int) (screenWidth * typedValue.getFloat() * .2f), layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
        viewHolder.messageText.setOnCreateContextMenuListener(viewHolder);
        return viewHolder;
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder genericViewHolder, ConversationMessage msg) {
        final UserMessageViewHolder viewHolder = (UserMessageViewHolder) genericViewHolder;
        UserMessage userMessage = (UserMessage) msg;

        UserMessageState userMessageStatus = userMessage.state;

        // Message text
        viewHolder.messageText.setText(htmlToText(userMessage.body));
        applyItalicStyle(userMessage, viewHolder.messageText);

        // These are starting values: each case overrides only what differs, and anything a case
        // leaves alone keeps its default. For example, every state except SENT keeps the half
        // opacity.
        String userMessageStatusStr = "";
        int userMessageStatusTextColor = Styles.getColor(context, android.R.attr.textColorSecondary);
        String userMessageVoiceOver = "";
        boolean imageVisibility = false;
        boolean autoLinkMask = true;
        boolean messageEnabled = true;
        float messageAlpha = .5f;

        switch (userMessageStatus) {
            // While sending, the message shows a sending label, is dimmed and disabled, and is not
            // linkified.
            case SENDING:
                userMessageStatusStr = context.getString(R.string.hs__sending_msg);
                userMessageVoiceOver = context.getString(R.string.hs__user_sending_message_voice_over);
                autoLinkMask = false;
                messageEnabled = false;
                break;
            // A sent message is the only fully opaque one; it shows its date and puts an
            // accessible form of that date into its spoken description.
            case SENT:
                userMessageStatusStr = userMessage.getDisplayedDate();
                userMessageVoiceOver = context.getString(R.string.hs__user_sent_message_voice_over, userMessage.getAccessibilityDate());
                messageAlpha = 1.0f;
                imageVisibility = false;
                break;
            // A retryable failure shows the error colour and the retry button, and skips link
            // detection.
            case UNSENT_RETRYABLE:
                userMessageStatusStr = context.getString(R.string.hs__sending_fail_msg);
                userMessageVoiceOver = context.getString(R.string.hs__user_failed_message_voice_over);
                userMessageStatusTextColor = Styles.getColor(context, R.attr.hs__errorTextColor);
                autoLinkMask = false;
                imageVisibility = true;
                break;
            // A failure that cannot be retried shows the same text and colour but no retry button,
            // and keeps link detection on.
            case UNSENT_NOT_RETRYABLE:
                userMessageStatusStr = context.getString(R.string.hs__sending_fail_msg);
                userMessageVoiceOver = context.getString(R.string.hs__user_failed_message_voice_over);
                userMessageStatusTextColor = Styles.getColor(context, R.attr.hs__errorTextColor);
                imageVisibility = false;
                break;
        }

        // Status
        viewHolder.textMessageLayout.setContentDescription(userMessageVoiceOver);
        viewHolder.dateText.setText(userMessageStatusStr);
        viewHolder.dateText.setTextColor(userMessageStatusTextColor);
        viewHolder.messageContainer.setAlpha(messageAlpha);

        // Linkify.ALL marks web addresses, email addresses, phone numbers and map addresses in the
        // text as links.
        if (autoLinkMask) {
            Linkify.addLinks(viewHolder.messageText, Linkify.ALL);
        }

        viewHolder.messageText.setEnabled(messageEnabled);
        setVisible(viewHolder.retryButton, imageVisibility);

        MessageUiState bubbleStyle = userMessage.uiState;
        setVisible(viewHolder.dateText, bubbleStyle.footerVisible);
        // The UI state chooses between the rounded bubble and the user bubble shape, and either
        // one is tinted with the user bubble colour attribute.
        int backgroundResId = bubbleStyle.roundedBackground ? (R.drawable.hs__chat_bubble_rounded) : (R.drawable.hs__chat_bubble_user);
        setBubbleBackground(viewHolder.messageContainer, backgroundResId, R.attr.hs__chatBubbleUserBackgroundColor);

        // The retry listener is cleared in every other state, so a reused holder cannot trigger a
        // retry for a message that is not retryable.
        if (imageVisibility) {
            viewHolder.retryButton.setOnClickListener(viewHolder);
        } else {
            viewHolder.retryButton.setOnClickListener(null);
        }
    }
}
