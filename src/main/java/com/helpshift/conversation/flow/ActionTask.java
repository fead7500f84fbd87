package com.helpshift.conversation.flow;

import com.helpshift.common.domain.DomainTask;
import com.helpshift.conversation.flow.messages.ActionMessage;

/**
 * Sends an action message for the conversation's user; no exception is caught here.
 */
class ActionTask extends DomainTask {

    final Conversation conversation;
    final ActionMessage action;

    ActionTask(Conversation conversation, ActionMessage action) {
        this.conversation = conversation;
        this.action = action;
    }

    @Override
    public final void execute() {
        action.send(conversation.user, conversation);
    }
}
