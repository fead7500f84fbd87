/*
 * Prepends a prebuilt block of rows to the timeline and stitches the seam. Separators between the
 * block's last row and the old first row are appended to the block, the combined block is inserted
 * at index 0, and the separators and grouping flags at the seam are then repaired and reported.
 */
package com.helpshift.conversation.handler;

import java.util.List;

class PrependItemsTask extends com.helpshift.common.tasks.Task {
    final ConversationTimeline timeline;
    final List<com.helpshift.conversation.flow.messages.Message> items;
    PrependItemsTask(ConversationTimeline timeline, List<com.helpshift.conversation.flow.messages.Message> items) {
        this.timeline = timeline;
        this.items = items;
    }
    @Override
    public final void execute() {
        // queuePrepend only posts non-empty blocks, so the last element exists.
        com.helpshift.conversation.flow.messages.Message boundaryItem = items.get(items.size() - 1);
        com.helpshift.conversation.flow.messages.Message existingFirst = !com.helpshift.common.ListUtils.isEmpty(timeline.items) ? timeline.items.get(0) : null;
        boolean showTimestamp = timeline.taskRunner.getConfig().getBoolean("showConversationInfoScreen");
        // When the timeline is empty, existingFirst is null and no bridging rows are produced.
        List<com.helpshift.conversation.flow.messages.SystemMessage> bridged = timeline.buildSeparatorsBetween(boundaryItem, existingFirst, false, showTimestamp);
        // Appending mutates the list handed to the task, so insertCount includes the bridging
        // rows.
        items.addAll(bridged);
        int insertCount = items.size();
        timeline.items.addAll(0, items);
        if (timeline.listener != null) {
            timeline.listener.onItemsInserted(0, insertCount);
        }
        boolean fixedSep = timeline.fixSeparatorsAt(insertCount - 1);
        // Example: a 4-item block plus 1 bridge row gives insertCount 5, a separator fix at 4, and
        // flags re-derived over 4 to 6.
        com.helpshift.util.Pair<Integer, Integer> range = timeline.computeChangedRange(timeline.items, insertCount - 1, insertCount + 1);
        if (fixedSep) {
            timeline.notifyChanged();
        } else if (range != null) {
            int updateStart = range.first;
            int updateCount = (range.second - updateStart) + 1;
            // A range starting at 0 is not reported as a change, and neither is one that ends
            // beyond the list.
            if (timeline.listener != null && updateStart > 0 && updateCount > 0 && range.second < timeline.items.size()) {
                timeline.listener.onItemsChanged(updateStart, updateCount);
            }
        }
    }
}
