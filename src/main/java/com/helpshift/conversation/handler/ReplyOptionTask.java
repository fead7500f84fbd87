/*
 * Looks up the conversation with the given id among all conversations, then the option message in
 * it whose server id equals messageId. It submits an ArgumentTask carrying the reply body and
 * option id to that conversation. If no conversation or no option message matches, nothing is
 * submitted.
 */
package com.helpshift.conversation.handler;

import com.helpshift.common.domain.SafeTask;
import com.helpshift.conversation.flow.ArgumentTask;
import com.helpshift.conversation.flow.Conversation;
import com.helpshift.conversation.flow.messages.Message;
import com.helpshift.conversation.flow.messages.OptionMessage;

import java.util.Iterator;

public class ReplyOptionTask extends SafeTask {
	final String messageId;
	final PreIssueConversationView controller;
	final String body;
	final Long conversationId;
	final String optionId;

	public ReplyOptionTask(PreIssueConversationView controller,
			Long conversationId, String messageId, String body, String optionId) {
		this.controller = controller;
		this.conversationId = conversationId;
		this.messageId = messageId;
		this.body = body;
		this.optionId = optionId;
	}

	@Override
	public final void perform() {
		Conversation convo = null;
		Iterator<Conversation> iterator = controller.conversationManager
				.getAllConversations().iterator();
		while (iterator.hasNext()) {
			Conversation conversation = iterator.next();
			// The first conversation with an equal id is taken and the search stops there.
			if (conversation.id.equals(conversationId)) {
				convo = conversation;
				break;
			}
		}
		if (convo != null) {
			// Reply to the option message whose server id matches
			Iterator<Message> messages = convo.messages.iterator();
			while (messages.hasNext()) {
				Message message = messages.next();
				// With messageId on the left of equals, a message whose serverId is null simply
				// does not match.
				if (message instanceof OptionMessage && messageId.equals(message.serverId)) {
					convo.submit(new ArgumentTask(convo, message, body, optionId));
					// Returning after the first submit means at most one reply is submitted per
					// run.
					return;
				}
			}
		}
	}

}
