package com.helpshift.conversation.flow;

import com.helpshift.conversation.states.IssueState;

/**
 * Immutable row for a conversation list. position is the index in the list getSummaries read, and
 * closed mirrors isArchived().
 */
public class ConversationSummary {
    public final long conversationId;
    public final int position;
    public final String title;
    public final String subtitle;
    public final boolean closed;
    public final IssueState status;
    public final boolean unread;

    public ConversationSummary(long conversationId, int position, String title, String subtitle,
            boolean closed, IssueState status, boolean unread) {
        this.conversationId = conversationId;
        this.position = position;
        this.title = title;
        this.subtitle = subtitle;
        this.closed = closed;
        this.status = status;
        this.unread = unread;
    }
}
