/*
 * Appends newly arrived messages to a timeline's display list, or merges them in by timestamp when
 * they are older than the current tail. The append path adds date and conversation separators
 * after the old tail, re-derives grouping flags across the seam, and reports a precise insert and
 * change range to the listener. The merge path places each message by binary search and reports a
 * full data change. Both paths end with the admin-or-user callback and the update-finished
 * callback.
 */
package com.helpshift.conversation.handler;

import java.util.List;

class AddItemsTask extends com.helpshift.common.tasks.Task {
    final ConversationTimeline timeline;
    final List<com.helpshift.conversation.flow.messages.Message> items;
    AddItemsTask(ConversationTimeline timeline, List<com.helpshift.conversation.flow.messages.Message> items) {
        this.timeline = timeline;
        this.items = items;
    }
    @Override
    public final void execute() {
        // itemAt returns null for index -1, so an empty list counts as "no tail" and takes the
        // append path.
        com.helpshift.conversation.flow.messages.Message lastItem = timeline.itemAt(timeline.items.size() - 1);
        // Comparing only the first new item is enough because addItems sorts the batch before
        // posting this task, and addItems only posts non-empty batches, so items.get(0) exists.
        if (lastItem == null || lastItem.timestamp <= items.get(0).timestamp) {
            int oldSize = timeline.items.size();
            // Passing true as the flag means no banner is forced before the first new item;
            // separators come only from a conversation or day change against the old tail.
            List<com.helpshift.conversation.flow.messages.Message> added = timeline.insertDateSeparators(items, timeline.itemAt(oldSize - 1), true);
            timeline.items.addAll(added);

            // Starting one before the old size also re-derives the old tail's flags, which can
            // change once it gains a groupable neighbour.
            com.helpshift.util.Pair<Integer, Integer> range = timeline.computeChangedRange(timeline.items, oldSize - 1, timeline.items.size() - 1);
            if (timeline.listener != null) {
                timeline.listener.onItemsInserted(oldSize, added.size());
                if (range != null) {
                    int updateStart = range.first;
                    // Only old rows need a change event, because the new rows were just reported
                    // as inserted; e.g. old size 5, 3 added, range (4, 7) gives onItemsInserted(5,
                    // 3) and onItemsChanged(4, 1).
                    if (updateStart < oldSize) {
                        timeline.listener.onItemsChanged(updateStart, oldSize - updateStart);
                    }
                }
            }
        } else {
            for (com.helpshift.conversation.flow.messages.Message item : items) {
                timeline.insertItem(item);
            }
            timeline.notifyChanged();
        }
        ConversationTimeline.notifyMessagesAdded(timeline, items);
        timeline.notifyFullRefresh();
    }
}
