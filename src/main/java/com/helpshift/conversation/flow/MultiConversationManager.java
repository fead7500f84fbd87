package com.helpshift.conversation.flow;

import com.helpshift.account.user.UserContext;
import com.helpshift.common.ListUtils;
import com.helpshift.common.domain.Domain;
import com.helpshift.common.observable.ListObserver;
import com.helpshift.common.platform.PlatformContext;
import com.helpshift.conversation.flow.messages.Message;
import com.helpshift.conversation.loader.MultiConversationLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Manager over a list of conversations. The last element is current, and newly merged ones are
 * inserted at the front.
 */
public class MultiConversationManager extends BaseConversationManager {

    private List<Conversation> conversations;

    /**
     * Sentinel returned by getConversationId, since this manager has no single conversation id.
     */
    public static final Long NO_CONVERSATION_ID = -1L;

    public MultiConversationManager(PlatformContext platformContext,
            Domain domain, UserContext userContext,
            MultiConversationLoader loader) {
        super(platformContext, domain, userContext, loader);
    }

    @Override
    public final synchronized void initialize() {
        conversations = loader.readConversations();
        for (Conversation conversation : conversations) {
            conversation.load(platformContext, domain, userContext);
            conversation.prepare();
        }
    }

    @Override
    public final Long getConversationId() {
        return NO_CONVERSATION_ID;
    }

    @Override
    public final synchronized Conversation getCurrentConversation() {
        // The last entry is current; an empty list throws IndexOutOfBoundsException.
        return conversations.get(conversations.size() - 1);
    }

    @Override
    public final synchronized void updateActiveState() {
        long conversationId = getCurrentConversation().conversationId;
        for (Conversation conversation : conversations) {
            // Only conversations whose id equals the current one are active. E.g. with ids 4, 7, 9
            // and 9 last, only 9 is active; a duplicate 9 would be active too.
            conversation.setActive(conversation.conversationId.equals(Long.valueOf(conversationId)));
        }
    }

    @Override
    public final synchronized void setCallback(ListObserver<Message> callback) {
        for (Conversation conversation : conversations) {
            conversation.messages.observer = callback;
            conversation.start();
        }
    }

    @Override
    public final synchronized void addConversation(Conversation conversation) {
        conversation.manager = this;
        conversations.add(conversation);
    }

    @Override
    public final boolean isMultiConversation() {
        return true;
    }

    @Override
    public final synchronized List<Conversation> getConversations() {
        // Returns a copy, so changes to the result do not affect this manager.
        return new ArrayList<>(conversations);
    }

    @Override
    public final synchronized void mergeConversations(List<Conversation> conversations) {
        // Indexes held conversations by id. Incoming ones with a known id have their messages
        // merged; unknown ones are collected.
        Map<Long, Conversation> map = new HashMap<>();
        for (Conversation conversation : this.conversations) {
            map.put(conversation.conversationId, conversation);
        }
        int size = conversations.size();
        List<Conversation> toAdd = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            Conversation conversation = conversations.get(i);
            Conversation existing = map.get(conversation.conversationId);
            if (existing != null) {
                existing.messages.merge(conversation.messages);
            } else {
                toAdd.add(conversation);
            }
        }
        if (!ListUtils.isEmpty(toAdd)) {
            // New conversations go at index 0 in incoming order, so the current (last)
            // conversation stays last.
            this.conversations.addAll(0, toAdd);
        }
    }

    @Override
    public final synchronized SummaryPair getSummary() {
        if (!ListUtils.isEmpty(conversations)) {
            // Summary of the first entry, which loadConversations passes to
            // fetchOlderConversations.
            return buildSummary(conversations.get(0));
        }
        return null;
    }
}
