package com.helpshift.conversation.handler;

import com.helpshift.common.domain.SafeTask;
import com.helpshift.conversation.flow.ConversationRenderer;

class UpdateStatusTask extends SafeTask {
	final PreIssueConversationView controller;

	UpdateStatusTask(PreIssueConversationView controller) {
		this.controller = controller;
	}

	@Override
	public final void perform() {
		controller.setProgressVisible(false);
		if (controller.view != null) {
			// Shows the pre-issue failure footer (0) when removeFirstItem is set, otherwise the
			// no-internet footer (1). Progress is hidden even without a view.
			int errorType = (!controller.removeFirstItem) ? 1 : 0;
			((ConversationRenderer) controller.view).showNetworkErrorFooter(errorType);
		}
	}
}
