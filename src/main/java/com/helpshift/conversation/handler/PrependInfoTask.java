/*
 * Puts a banner (optional header plus date separator) ahead of the current first item when it is a
 * message rather than a system row, then reports the insertion at index 0.
 */
package com.helpshift.conversation.handler;

import java.util.List;

class PrependInfoTask extends com.helpshift.common.tasks.Task {
    final ConversationTimeline timeline;
    PrependInfoTask(ConversationTimeline timeline) {
        this.timeline = timeline;
    }
    @Override
    public final void execute() {
        if (timeline.items.size() == 0) return;
        com.helpshift.conversation.flow.messages.Message first = timeline.items.get(0);
        // A leading system row means a banner or separator is already there, so nothing is added.
        if (first instanceof com.helpshift.conversation.flow.messages.SystemMessage) {
            return;
        }
        boolean showTimestamp = timeline.taskRunner.getConfig().getBoolean("showConversationInfoScreen");
        // Passing null and true forces the banner, so its first row is created with the flag set.
        List<com.helpshift.conversation.flow.messages.SystemMessage> banner = timeline.buildSeparatorsBetween(null, first, true, showTimestamp);
        if (com.helpshift.common.ListUtils.isEmpty(banner)) return;
        timeline.items.addAll(0, banner);
        if (timeline.listener != null) {
            timeline.listener.onItemsInserted(0, banner.size());
        }
    }
}
