/*
 * Provides the sort order ConversationTimeline uses for incoming messages, looking up each
 * message's conversation entry in the timeline at comparison time.
 */
package com.helpshift.conversation.handler;

import java.util.Comparator;

/**
 * Orders by the conversation's displayOrder, then by ascending timestamp. Items of unknown
 * conversations come after all others, and Collections.sort is stable, so they keep their input
 * order.
 */
class MessageOrderComparator implements Comparator<com.helpshift.conversation.flow.messages.Message> {
    final ConversationTimeline timeline;

    MessageOrderComparator(ConversationTimeline timeline) {
        this.timeline = timeline;
    }

    @Override
    public int compare(com.helpshift.conversation.flow.messages.Message lhs, com.helpshift.conversation.flow.messages.Message rhs) {
        com.helpshift.conversation.flow.ConversationSummary lhsEntry = timeline.getById(lhs.conversationId);
        com.helpshift.conversation.flow.ConversationSummary rhsEntry = timeline.getById(rhs.conversationId);
        // Two unknown conversations compare equal, and an unknown one sorts after a known one.
        if (lhsEntry == null || rhsEntry == null) {
            return lhsEntry == rhsEntry ? 0 : (lhsEntry == null ? 1 : -1);
        }
        Integer lhsEntryDisplayOrder = lhsEntry.displayOrder;
        Integer rhsEntryDisplayOrder = rhsEntry.displayOrder;

        // Example: display orders 2 and 1 give 1; with equal orders, timestamps 5 and 9 give -1,
        // and equal timestamps give 0.
        if (lhsEntryDisplayOrder >= rhsEntryDisplayOrder) {
            if (lhsEntryDisplayOrder > rhsEntryDisplayOrder) {
                return 1;
            } else if (lhs.timestamp > rhs.timestamp) {
                return 1;
            } else if (lhs.timestamp >= rhs.timestamp) {
                return 0;
            }
        }
        return -1;
    }
}
