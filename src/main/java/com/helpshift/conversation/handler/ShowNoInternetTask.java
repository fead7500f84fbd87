package com.helpshift.conversation.handler;

import com.helpshift.common.domain.SafeTask;
import com.helpshift.conversation.flow.ConversationRenderer;

class ShowNoInternetTask extends SafeTask {
	final PreIssueConversationView controller;

	ShowNoInternetTask(PreIssueConversationView controller) {
		this.controller = controller;
	}

	@Override
	public final void perform() {
		// Always shows the no-internet footer (1), regardless of removeFirstItem. Skipped when no
		// view is attached.
		if (controller.view != null) {
			((ConversationRenderer) controller.view).showNetworkErrorFooter(1);
		}
	}
}
