/*
 * Declares the actions a conversation screen receives from message rows. These cover taps on
 * options, review and screenshot requests, screenshot statuses, attachments and issues, plus
 * message edits, field updates, context-menu filling and two loading toggles.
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

/**
 * A wider action set than MessageActionListener. It adds retry, agent actions with text, and
 * loading show or hide, but has no onRetryClicked.
 */
public interface MessageActionCallbacks {
    void onOptionClicked(OptionMessage message, Option option, boolean selectCorrectOnFailure);

    void onReviewRequestClicked(ReviewRequestMessage message);

    void onScreenshotRequestClicked(ScreenshotRequestMessage message);

    void onScreenshotStatusClicked(ScreenshotStatusMessage message);

    void onAttachmentClicked(AttachmentMessage message);

    void onIssueClicked(IssueMessage message);

    /**
     * Takes the message itself, where MessageActionListener's retry call takes a list position.
     */
    void onMessageRetried(Message message);

    void onMessageFieldUpdated(Message message, String field, String value);

    void onMessageEdited(String text, Message message);

    /**
     * The agent action is named by an int id plus its text, with no Message attached.
     */
    void onAgentActionWithText(int id, String text);

    void populateContextMenu(ContextMenu menu, String messageBody);

    void showLoading();

    void hideLoading();
}
