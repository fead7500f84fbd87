package com.helpshift.conversation.handler;

import com.helpshift.common.domain.SafeTask;
import com.helpshift.conversation.flow.ConversationRenderer;

class RefreshViewTask extends SafeTask {
	final PreIssueConversationView controller;

	RefreshViewTask(PreIssueConversationView controller) {
		this.controller = controller;
	}

	@Override
	public final void perform() {
		// Hides the network error footer only when a view is attached. Otherwise the task does
		// nothing.
		if (controller.view != null) {
			((ConversationRenderer) controller.view).hideNetworkErrorFooter();
		}
	}
}
