/*
 * Defers saving a message by queuing a SaveMessageTask on the controller's executor, which reads
 * the controller and message back from this task.
 */
package com.helpshift.conversation.handler;

import com.helpshift.common.domain.SafeTask;
import com.helpshift.conversation.flow.messages.Message;

class PostMessageTask extends SafeTask {
	final PreIssueConversationView controller;
	final Message message;

	PostMessageTask(PreIssueConversationView controller, Message message) {
		this.controller = controller;
		this.message = message;
	}

	@Override
	public final void perform() {
		controller.executor.execute(new SaveMessageTask(this));
	}
}
