package com.helpshift.conversation.flow;

import com.helpshift.common.domain.DomainTask;
import com.helpshift.common.exception.NetworkErrorType;
import com.helpshift.common.exception.RootAPIException;
import com.helpshift.conversation.flow.messages.ConversationRequestMessage;
import com.helpshift.conversation.states.IssueState;

/**
 * Sends a conversation request. If the conversation is archived, its status is set to ARCHIVED and
 * the error is swallowed; other errors propagate.
 */
class ConversationRequestTask extends DomainTask {

    final Conversation conversation;
    final ConversationRequestMessage request;

    ConversationRequestTask(Conversation conversation, ConversationRequestMessage request) {
        this.conversation = conversation;
        this.request = request;
    }

    @Override
    public final void execute() {
        try {
            request.send(conversation.user, conversation);
        } catch (RootAPIException exception) {
            if (exception.exceptionType == NetworkErrorType.CONVERSATION_ARCHIVED) {
                conversation.setStatus(IssueState.ARCHIVED);
            } else {
                throw exception;
            }
        }
    }
}
