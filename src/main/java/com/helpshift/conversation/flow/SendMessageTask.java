package com.helpshift.conversation.flow;

import com.helpshift.common.domain.DomainTask;
import com.helpshift.common.exception.NetworkErrorType;
import com.helpshift.common.exception.RootAPIException;
import com.helpshift.conversation.flow.messages.OutgoingMessage;
import com.helpshift.conversation.flow.messages.RequestMessage;
import com.helpshift.conversation.states.IssueState;

/**
 * Sends a message, then reports it as sent. An archived conversation is marked ARCHIVED instead of
 * failing.
 */
public class SendMessageTask extends DomainTask {

    final Conversation conversation;
    final OutgoingMessage sender;
    final RequestMessage callback;

    public SendMessageTask(Conversation conversation, OutgoingMessage sender,
            RequestMessage callback) {
        this.conversation = conversation;
        this.sender = sender;
        this.callback = callback;
    }

    @Override
    public final void execute() {
        try {
            sender.send(conversation.user, conversation);
            // Reached only if send returned normally.
            callback.onMessageSent(conversation.message);
        } catch (RootAPIException exception) {
            // An archived conversation is absorbed and the task completes without rethrowing. Any
            // other error marks the message retryable, then propagates.
            if (exception.exceptionType == NetworkErrorType.CONVERSATION_ARCHIVED) {
                conversation.setStatus(IssueState.ARCHIVED);
            } else {
                callback.setRetryable(true);
                throw exception;
            }
        }
    }
}
