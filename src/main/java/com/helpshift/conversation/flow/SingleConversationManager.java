package com.helpshift.conversation.flow;

import com.helpshift.account.user.UserContext;
import com.helpshift.common.domain.Domain;
import com.helpshift.common.observable.ListObserver;
import com.helpshift.common.platform.PlatformContext;
import com.helpshift.conversation.flow.messages.Message;
import com.helpshift.conversation.loader.SingleConversationLoader;

import java.util.Collections;
import java.util.List;

/**
 * Manager that holds exactly one conversation: the first one its loader returns.
 */
public class SingleConversationManager extends BaseConversationManager {

    private Conversation conversation;

    public SingleConversationManager(PlatformContext platformContext,
            Domain domain, UserContext userContext,
            SingleConversationLoader loader) {
        super(platformContext, domain, userContext, loader);
    }

    @Override
    public final synchronized void initialize() {
        // Takes only the first entry. An empty result throws IndexOutOfBoundsException, and each
        // entry must be a Conversation for the cast.
        conversation = (Conversation) loader.readConversations().get(0);
        conversation.load(platformContext, domain, userContext);
    }

    @Override
    public final Long getConversationId() {
        return conversation.conversationId;
    }

    @Override
    public final boolean isMultiConversation() {
        return conversation.isMulti();
    }

    @Override
    public final Conversation getCurrentConversation() {
        return conversation;
    }

    @Override
    public final void updateActiveState() {
        conversation.setActive(true);
    }

    @Override
    public final void setCallback(ListObserver<Message> callback) {
        // The observer is attached before start(), so it is already in place when the conversation
        // starts.
        conversation.messages.observer = callback;
        conversation.start();
    }

    @Override
    public final void addConversation(Conversation conversation) {
        // no-op
    }

    @Override
    public final List<Conversation> getConversations() {
        return Collections.singletonList(conversation);
    }

    @Override
    public final void mergeConversations(List<Conversation> conversations) {
        int size = conversations.size();
        for (int i = 0; i < size; i++) {
            Conversation conversation = conversations.get(i);
            // Only incoming conversations with this conversation's id are merged; all others are
            // dropped, because this manager never holds more than one.
            if (this.conversation.conversationId.equals(conversation.conversationId)) {
                this.conversation.messages.merge(conversation.messages);
            }
        }
    }

    @Override
    public final SummaryPair getSummary() {
        return buildSummary(conversation);
    }
}
