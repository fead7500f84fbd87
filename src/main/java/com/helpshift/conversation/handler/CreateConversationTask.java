/*
 * Holds the inputs for creating a conversation, and when performed queues a
 * CreateConversationRunnable on the controller's executor. That runnable reads these final fields
 * back through its parent reference.
 */
package com.helpshift.conversation.handler;

import com.helpshift.common.domain.SafeTask;
import com.helpshift.conversation.flow.messages.Issue;
import com.helpshift.conversation.flow.messages.input.Draft;

class CreateConversationTask extends SafeTask {
	final PreIssueConversationView controller;
	final Issue issue;
	final Draft draft;
	/**
	 * Selects the message body: true uses the issue's data id, false the draft text.
	 */
	final boolean isNew;

	CreateConversationTask(PreIssueConversationView controller, Issue issue,
			Draft draft, boolean isNew) {
		this.controller = controller;
		this.issue = issue;
		this.draft = draft;
		this.isNew = isNew;
	}

	@Override
	public final void perform() {
		controller.executor.execute(new CreateConversationRunnable(this));
	}
}
