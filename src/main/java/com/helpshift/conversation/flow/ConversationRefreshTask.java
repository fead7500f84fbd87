package com.helpshift.conversation.flow;

import com.helpshift.common.domain.DomainTask;

/**
 * Runs conversation.refresh() as a domain task; exceptions propagate unchanged.
 */
public class ConversationRefreshTask extends DomainTask {

    final Conversation conversation;

    public ConversationRefreshTask(Conversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public final void execute() {
        conversation.refresh();
    }
}
