package com.helpshift.conversation.handler;

import com.helpshift.common.domain.SafeTask;
import com.helpshift.conversation.flow.ConversationRenderer;

class ResetViewTask extends SafeTask {
	final PreIssueConversationView controller;

	ResetViewTask(PreIssueConversationView controller) {
		this.controller = controller;
	}

	@Override
	public final void perform() {
		// The reset always runs. The input validation error is hidden only when a view is attached.
		controller.resetView();
		if (controller.view != null) {
			((ConversationRenderer) controller.view).hideInputValidationError();
		}
	}
}
