/*
 * Declares the callbacks that message adapters reach through MessageAdapterBase.listener.
 * ReviewRequestClickListener calls onReviewRequestClicked, ScreenshotRequestClickListener calls
 * onScreenshotRequestClicked, ScreenshotRequestLinkListener calls onMessageLinkClicked, and
 * ScreenshotStatusClickListener calls onScreenshotStatusClicked.
 */
package com.helpshift.support.adapters;

import android.view.ContextMenu;

import com.helpshift.conversation.flow.model.AttachmentMessage;
import com.helpshift.conversation.flow.model.IssueMessage;
import com.helpshift.conversation.flow.model.Message;
import com.helpshift.conversation.flow.model.OptionMessage;
import com.helpshift.conversation.flow.model.ReviewRequestMessage;
import com.helpshift.conversation.flow.model.ScreenshotRequestMessage;
import com.helpshift.conversation.flow.model.ScreenshotStatusMessage;
import com.helpshift.conversation.flow.model.option.Option;

public interface MessageActionListener {
    void onOptionClicked(OptionMessage message, Option option, boolean selectCorrectOnFailure);

    void onReviewRequestClicked(ReviewRequestMessage message);

    void onScreenshotRequestClicked(ScreenshotRequestMessage message);

    void onScreenshotStatusClicked(ScreenshotStatusMessage message);

    void onAttachmentClicked(AttachmentMessage message);

    void onIssueClicked(IssueMessage message);

    void onMessageFieldUpdated(Message message, String field, String value);

    void onMessageEdited(String text, Message message);

    /**
     * Receives the tapped link text together with the message whose body contained it.
     */
    void onMessageLinkClicked(String url, Message message);

    /**
     * Identifies the row to retry by its adapter position rather than by a Message.
     */
    void onRetryClicked(int position);

    void populateContextMenu(ContextMenu contextMenu, String messageBody);
}
