/*
 * Recomputes whether the controller's input is enabled from the conversation state, the online
 * flag and sync availability, doing nothing when no view is attached.
 */
package com.helpshift.conversation.handler;

import com.helpshift.common.domain.SafeTask;
import com.helpshift.conversation.flow.Conversation;

class UpdateLoadingStateTask extends SafeTask {
	final PreIssueConversationView controller;
	final boolean force;

	UpdateLoadingStateTask(PreIssueConversationView controller, boolean force) {
		this.controller = controller;
		this.force = force;
	}

	@Override
	public final void perform() {
		if (controller.view == null) {
			return;
		}
		// Example: offline with a closed conversation that is not a new issue gives false in the
		// first group, so input is disabled even when force is true.
		boolean enabled = (Conversation.isNewIssue(controller.conversationManager.getConversation().status) || controller.conversationManager.getConversation().isOpen() || controller.isOnline)
				&& (controller.conversationManager.canSync() || force);
		controller.setInputEnabled(enabled);
	}
}
