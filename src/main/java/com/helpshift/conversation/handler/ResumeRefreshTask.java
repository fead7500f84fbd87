/*
 * With a view attached, refreshes the controller's data and the view's list, shows progress when
 * offline, and hides the network error footer. With no view it does nothing.
 */
package com.helpshift.conversation.handler;

import com.helpshift.common.domain.SafeTask;
import com.helpshift.conversation.flow.ConversationRenderer;

class ResumeRefreshTask extends SafeTask {
	final PreIssueConversationView controller;

	ResumeRefreshTask(PreIssueConversationView controller) {
		this.controller = controller;
	}

	@Override
	public final void perform() {
		if (controller.view == null) {
			return;
		}
		controller.refreshAll();
		controller.view.refreshList();
		if (!controller.isOnline) {
			controller.setProgressVisible(true);
		}
		((ConversationRenderer) controller.view).hideNetworkErrorFooter();
	}
}
