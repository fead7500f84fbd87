/*
 * Applies a change to one message. An unknown message is inserted as a new one; a known one is
 * refreshed in place when it still sits between its neighbours by timestamp, or otherwise removed
 * and reinserted. Each path repairs separators and grouping flags, sends the matching change
 * notification, and every run ends with the update-finished callback.
 */
package com.helpshift.conversation.handler;

import java.util.ArrayList;
import java.util.Collections;

class UpdateItemTask extends com.helpshift.common.tasks.Task {
    final ConversationTimeline timeline;
    final com.helpshift.conversation.flow.messages.Message item;
    UpdateItemTask(ConversationTimeline timeline, com.helpshift.conversation.flow.messages.Message item) {
        this.timeline = timeline;
        this.item = item;
    }
    @Override
    public final void execute() {
        // Membership and position both use the list's equality lookup, so an updated copy that
        // equals the stored one is treated as the same row.
        if (!timeline.items.contains(item)) {
            timeline.insertItem(item);
            ConversationTimeline.notifyMessagesAdded(timeline, new ArrayList<>(Collections.singletonList(item)));
            timeline.notifyChanged();
        } else {
            int pos = timeline.items.indexOf(item);
            if (pos != -1) {
                com.helpshift.conversation.flow.messages.Message updated = timeline.itemAt(pos);
                boolean orderOk = true;
                if (updated != null) {
                    com.helpshift.conversation.flow.messages.Message prev = timeline.itemAt(pos - 1);
                    // Neighbours may be separator rows, whose timestamps come from their day
                    // title. Example: neighbours at 100 and 200 with an updated timestamp of 250
                    // break the order, so the item is moved.
                    if (prev != null && updated.timestamp < prev.timestamp) {
                        orderOk = false;
                    } else {
                        com.helpshift.conversation.flow.messages.Message next = timeline.itemAt(pos + 1);
                        if (next != null && updated.timestamp > next.timestamp) {
                            orderOk = false;
                        }
                    }
                }
                int start = pos;
                int end = pos;

                if (orderOk) {
                    boolean dateChanged = timeline.fixSeparatorsAt(pos);
                    com.helpshift.util.Pair<Integer, Integer> range = timeline.computeChangedRange(timeline.items, pos - 1, pos + 1);
                    if (dateChanged) {
                        // A separator added or removed shifts indices, so a full redraw replaces
                        // the narrow change event.
                        timeline.notifyChanged();
                    } else {
                        if (range != null) {
                            // The reported span always includes pos and widens to cover any
                            // neighbour whose grouping flags changed.
                            start = Math.min(start, range.first);
                            end = Math.max(end, range.second);
                        }
                        if (timeline.listener != null && start <= end && end < timeline.items.size()) {
                            timeline.listener.onItemsChanged(start, end - start + 1);
                        }
                    }
                } else {
                    timeline.items.remove(pos);
                    // Removing the item can leave a dangling date separator just before it, which
                    // this removes before the item is reinserted.
                    timeline.fixSeparatorsAt(pos - 1);
                    timeline.computeChangedRange(timeline.items, pos - 1, pos + 1);
                    timeline.insertItem(item);
                    timeline.notifyChanged();
                }
            }
        }
        timeline.notifyFullRefresh();
    }
}
