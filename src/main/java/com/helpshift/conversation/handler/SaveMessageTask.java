/*
 * Saves the parent's message into the current conversation, then makes progress visible exactly
 * when the controller is online.
 */
package com.helpshift.conversation.handler;

import com.helpshift.common.domain.SafeTask;

class SaveMessageTask extends SafeTask {
	final PostMessageTask parent;

	SaveMessageTask(PostMessageTask parent) {
		this.parent = parent;
	}

	@Override
	public final void perform() {
		parent.controller.conversationManager.getConversation().save(parent.message);
		parent.controller.setProgressVisible(parent.controller.isOnline);
	}
}
