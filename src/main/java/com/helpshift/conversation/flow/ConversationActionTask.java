package com.helpshift.conversation.flow;

import com.helpshift.common.domain.DomainTask;
import com.helpshift.common.exception.NetworkErrorType;
import com.helpshift.common.exception.RootAPIException;
import com.helpshift.conversation.flow.messages.ConversationActionMessage;
import com.helpshift.conversation.states.IssueState;

/**
 * Sends a conversation action. If the conversation is archived, its status is set to ARCHIVED and
 * the error is swallowed; other errors propagate.
 */
class ConversationActionTask extends DomainTask {

    final Conversation conversation;
    final ConversationActionMessage action;

    ConversationActionTask(Conversation conversation, ConversationActionMessage action) {
        this.conversation = conversation;
        this.action = action;
    }

    @Override
    public final void execute() {
        try {
            action.send(conversation.user, conversation);
        } catch (RootAPIException exception) {
            if (exception.exceptionType == NetworkErrorType.CONVERSATION_ARCHIVED) {
                conversation.setStatus(IssueState.ARCHIVED);
            } else {
                throw exception;
            }
        }
    }
}
