/*
 * Resends a message through the current conversation, taking the issue id from the message's own
 * controller and passing true where SendIssueTask passes false. Errors are handled and rethrown as
 * in SendIssueTask.
 */
package com.helpshift.conversation.handler;

import com.helpshift.common.domain.SafeTask;
import com.helpshift.common.exception.RootAPIException;
import com.helpshift.conversation.flow.messages.Message;
import com.helpshift.conversation.flow.messages.PendingMessage;

class SendMessageRetryTask extends SafeTask {
	final PreIssueConversationView controller;
	final Message message;

	SendMessageRetryTask(PreIssueConversationView controller, Message message) {
		this.controller = controller;
		this.message = message;
	}

	@Override
	public final void perform() {
		// The cast sits outside the try, so a message that is not a PendingMessage throws
		// ClassCastException before any send and never reaches handleError.
		PendingMessage msg = (PendingMessage) message;
		try {
			controller.conversationManager.getConversation().send(msg.controller.id, msg,
					true);
		} catch (RootAPIException e) {
			PreIssueConversationView.handleError(controller, e);
			throw e;
		}
		controller.setProgressVisible(true);
	}
}
