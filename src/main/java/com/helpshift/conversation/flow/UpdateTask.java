package com.helpshift.conversation.flow;

import com.helpshift.common.domain.DomainTask;
import com.helpshift.conversation.flow.messages.UpdateMessage;

/**
 * Sends an update message for the conversation's user; no exception is caught here.
 */
class UpdateTask extends DomainTask {

    final Conversation conversation;
    final UpdateMessage action;

    UpdateTask(Conversation conversation, UpdateMessage action) {
        this.conversation = conversation;
        this.action = action;
    }

    @Override
    public final void execute() {
        action.send(conversation.user, conversation);
    }
}
