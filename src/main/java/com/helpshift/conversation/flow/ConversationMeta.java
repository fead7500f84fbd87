package com.helpshift.conversation.flow;

/**
 * Read-only identity and archive flag of a conversation.
 */
public interface ConversationMeta {

    boolean isArchived();

    String getServerId();

    String getLocalId();
}
