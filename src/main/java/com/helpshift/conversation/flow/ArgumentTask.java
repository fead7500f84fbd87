package com.helpshift.conversation.flow;

import com.helpshift.common.domain.DomainTask;
import com.helpshift.conversation.flow.messages.Message;
import com.helpshift.conversation.flow.messages.ReplyMessage;

/**
 * Sends a reply carrying two string arguments. message must be a ReplyMessage, or execute throws
 * ClassCastException.
 */
public class ArgumentTask extends DomainTask {

    final Conversation conversation;
    final Message message;
    final String firstArg;
    final String secondArg;

    public ArgumentTask(Conversation conversation, Message message, String firstArg,
            String secondArg) {
        this.conversation = conversation;
        this.message = message;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override
    public final void execute() {
        ((ReplyMessage) message)
                .sendReply(conversation, conversation.user, firstArg, secondArg);
    }
}
