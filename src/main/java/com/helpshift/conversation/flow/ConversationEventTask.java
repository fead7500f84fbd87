package com.helpshift.conversation.flow;

import com.helpshift.common.domain.DomainTask;
import com.helpshift.conversation.flow.messages.EventMessage;

/**
 * Sends an event message for the conversation's user; no exception is caught here.
 */
class ConversationEventTask extends DomainTask {

    final Conversation conversation;
    final EventMessage event;

    ConversationEventTask(Conversation conversation, EventMessage event) {
        this.conversation = conversation;
        this.event = event;
    }

    @Override
    public final void execute() {
        event.send(conversation.user, conversation);
    }
}
