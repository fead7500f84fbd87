/*
 * Sends the pending message under issueId through the current conversation with the last argument
 * false, where the retry task passes true. A RootAPIException goes to the view's error handler and
 * is rethrown.
 */
package com.helpshift.conversation.handler;

import com.helpshift.common.domain.SafeTask;
import com.helpshift.common.exception.RootAPIException;
import com.helpshift.conversation.flow.messages.PendingMessage;

class SendIssueTask extends SafeTask {
	final PreIssueConversationView controller;
	final String issueId;
	final PendingMessage message;

	SendIssueTask(PreIssueConversationView controller, String issueId,
			PendingMessage message) {
		this.controller = controller;
		this.issueId = issueId;
		this.message = message;
	}

	@Override
	public final void perform() {
		try {
			controller.conversationManager.getConversation().send(issueId, message, false);
		} catch (RootAPIException e) {
			PreIssueConversationView.handleError(controller, e);
			// Rethrowing skips the progress update below, so progress is shown only after a send
			// that did not throw.
			throw e;
		}
		controller.setProgressVisible(true);
	}
}
