/*
 * Builds an issue message for the controller's current conversation from the parent task's issue
 * or draft, stamps it with the conversation's publish time, adds it to the conversation and sends
 * it. A RootAPIException goes to the view's error handler and is rethrown. Only after a send that
 * did not throw is progress shown, and only if the conversation's status counts as a new issue.
 */
package com.helpshift.conversation.handler;

import com.helpshift.common.domain.SafeTask;
import com.helpshift.common.exception.RootAPIException;
import com.helpshift.common.util.TimeUtil;
import com.helpshift.conversation.flow.Conversation;
import com.helpshift.conversation.flow.messages.Issue;
import com.helpshift.conversation.flow.messages.IssueMessage;
import com.helpshift.conversation.flow.messages.input.Draft;

class CreateConversationRunnable extends SafeTask {
	final CreateConversationTask parent;

	CreateConversationRunnable(CreateConversationTask parent) {
		this.parent = parent;
	}

	@Override
	public final void perform() {
		try {
            IssueMessage message;
            Conversation convo = parent.controller.conversationManager.getConversation();
            Issue issue = parent.issue;
            Draft draft = parent.draft;
            boolean isNew = parent.isNew;
            // The epoch value is parsed back from this formatted string, so both time fields on
            // the message describe the same instant.
            String createdAt = TimeUtil.formatTimestamp(convo.publishId);
            long epochTime = TimeUtil.toEpochMillis(createdAt);

            /* Message body */
            String draftText;
            // For a new issue the body is the issue's data id and the draft is not read; otherwise
            // the body is the draft text.
            if (isNew){
                draftText = issue.data.id;
            } else {
                draftText = draft.text;
            }

            message = new IssueMessage(draftText, createdAt, epochTime, "mobile", issue, isNew);
            message.conversationId = convo.id;
            message.setFlag(true);
            // The message is added to the conversation before it is sent.
            convo.addMessage(message);
            convo.sendMessage(message);

		} catch (RootAPIException e) {
			PreIssueConversationView.handleError(parent.controller, e);
			// Rethrowing after the handler runs means the progress check below is skipped on
			// failure.
			throw e;
		}
		// The conversation is fetched again here, so the status reflects any change made by
		// sending.
		if (Conversation.isNewIssue(parent.controller.conversationManager
				.getConversation().status)) {
			parent.controller.setProgressVisible(true);
		}
	}
}
