/*
 * Keeps a flat display list of messages plus the separator and header rows built between them.
 * load builds the list synchronously; addItems, updateItem, addOlderItems and replaceItems filter
 * and sort on the calling thread, then post tasks that edit items and call back here through
 * insertItem, fixSeparatorsAt and computeChangedRange before notifying listener. The conversation
 * entries in entriesById drive ordering, separator titles and hiding, so they must be set before
 * messages are sorted. The posted tasks read items directly and assume load has already run.
 */
package com.helpshift.conversation.handler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the display list for one or more conversations and adds conversation separators, headers
 * and date separators between messages. It also keeps the grouping flags of each message current.
 * Public mutators do their list changes inside tasks posted through taskRunner.
 */
public class ConversationTimeline {

    /**
     * Counts as "sent" only user text, text-input and option-input responses and screenshots whose
     * state is SENT; canGroup uses it so that only delivered user messages merge into a group.
     */
    private static boolean isSentUserMessage(com.helpshift.conversation.flow.messages.Message item) {
        if (item == null) return false;
        if (item.messageType == com.helpshift.conversation.flow.messages.MessageType.USER_TEXT ||
                item.messageType == com.helpshift.conversation.flow.messages.MessageType.USER_RESP_FOR_TEXT_INPUT ||
                item.messageType == com.helpshift.conversation.flow.messages.MessageType.USER_RESP_FOR_OPTION_INPUT) {
            com.helpshift.conversation.flow.messages.UserMessage userMessage = (com.helpshift.conversation.flow.messages.UserMessage) item;
            return userMessage.state == com.helpshift.conversation.flow.messages.UserMessageState.SENT;
        }
        if (item.messageType == com.helpshift.conversation.flow.messages.MessageType.SCREENSHOT) {
            return ((com.helpshift.conversation.flow.messages.ScreenshotMessage) item).state == com.helpshift.conversation.flow.messages.UserMessageState.SENT;
        }
        return false;
    }

    protected final com.helpshift.common.platform.Platform platformInfo;
    protected final com.helpshift.common.tasks.TaskRunner taskRunner;
    /**
     * Display list in on-screen order, mutated in place by the posted tasks, with separator and
     * header rows mixed in among the messages.
     */
    List<com.helpshift.conversation.flow.messages.Message> items;
    /**
     * Optional; every notification path checks it for null first.
     */
    public TimelineListener listener;
    /**
     * Keyed by each entry's localId, which is matched against a message's conversationId.
     */
    private Map<Long, com.helpshift.conversation.flow.ConversationSummary> entriesById = new ConcurrentHashMap<>();
    /**
     * Fixed offset in milliseconds added to timestamps before day and minute bucketing; it is read
     * once in the constructor, so a later device zone change is not picked up.
     */
    private long timeZoneOffset = 0L;

    public ConversationTimeline(com.helpshift.common.platform.Platform platformInfo, com.helpshift.common.tasks.TaskRunner taskRunner) {
        this.platformInfo = platformInfo;
        this.taskRunner = taskRunner;
        this.timeZoneOffset = this.platformInfo.getDevice().getTimeZoneOffset();
    }

    /**
     * Fires exactly one callback per batch: the admin callback if any item is an admin message,
     * otherwise the user callback, including for an empty batch.
     */
    static void notifyMessagesAdded(ConversationTimeline timeline, List<com.helpshift.conversation.flow.messages.Message> items) {
        boolean hasAdminMessage = false;
        for (com.helpshift.conversation.flow.messages.Message item : items) {
            if (item.isAdminMessage) {
                hasAdminMessage = true;
                break;
            }
        }

        if (timeline.listener != null) {
            if (hasAdminMessage) {
                timeline.listener.onAdminMessagesAdded();
            } else {
                timeline.listener.onUserMessagesAdded();
            }
        }
    }

    public final void load(List<com.helpshift.conversation.flow.ConversationSummary> entries, List<com.helpshift.conversation.flow.messages.Message> items, boolean isClearVisible, TimelineListener listener) {
        setEntries(entries);
        // Order matters: hidden items are dropped, the rest are sorted by conversation and time,
        // runs of collapsible items are folded, and only then are separators inserted, with no
        // previous item.
        this.items = insertDateSeparators(collapseTypingRuns(sortedVisible(items)), null, isClearVisible);
        // Sets the initial grouping flags over the whole list; the returned range is ignored
        // because nothing has been shown yet.
        computeChangedRange(this.items, 0, this.items.size() - 1);
        this.listener = listener;
    }

    // Replaces each run of collapsible items with the run's last item, which carries the run length.
    private synchronized List<com.helpshift.conversation.flow.messages.Message> collapseTypingRuns(List<com.helpshift.conversation.flow.messages.Message> items) {
        List<com.helpshift.conversation.flow.messages.Message> result = new ArrayList<>();
        if (com.helpshift.common.ListUtils.isEmpty(items)) {
            return result;
        }
        com.helpshift.conversation.flow.messages.CollapsibleMessage pendingSummary = null;
        int count = 0;

        // Example: [A, C1, C2, B] becomes [A, C2, B] with C2.collapsedCount = 2, and C1 is
        // dropped.
        for (com.helpshift.conversation.flow.messages.Message item : items) {
            if (item instanceof com.helpshift.conversation.flow.messages.CollapsibleMessage) {
                count++;
                pendingSummary = (com.helpshift.conversation.flow.messages.CollapsibleMessage) item;
            } else {
                if (pendingSummary != null) {
                    pendingSummary.collapsedCount = count;
                    result.add(pendingSummary);
                    pendingSummary = null;
                    count = 0;
                }
                result.add(item);
            }
        }
        // A run that reaches the end of the list is flushed here, since no following regular item
        // triggered the flush inside the loop.
        if (pendingSummary != null) {
            pendingSummary.collapsedCount = count;
            result.add(pendingSummary);
        }
        return result;
    }

    /**
     * Keeps input order and returns a new list; a null input gives an empty list.
     */
    private synchronized List<com.helpshift.conversation.flow.messages.Message> filterVisible(Collection<? extends com.helpshift.conversation.flow.messages.Message> items) {
        List<com.helpshift.conversation.flow.messages.Message> result = new ArrayList<>();
        if (items == null) {
            return result;
        }
        for (com.helpshift.conversation.flow.messages.Message item : items) {
            if (item.isVisible()) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Two items belong to different conversations only when both exist and their conversationId
     * values are not equal.
     */
    private static boolean isDifferentOwner(com.helpshift.conversation.flow.messages.Message prev, com.helpshift.conversation.flow.messages.Message current) {
        if (prev == null || current == null) return false;
        return !prev.conversationId.equals(current.conversationId);
    }

    synchronized List<com.helpshift.conversation.flow.messages.Message> insertDateSeparators(
            List<com.helpshift.conversation.flow.messages.Message> items, com.helpshift.conversation.flow.messages.Message previous, boolean isClearVisible) {
        List<com.helpshift.conversation.flow.messages.Message> result = new ArrayList<>();
        // The same config flag gates conversation headers here and in PrependInfoTask and
        // PrependItemsTask.
        boolean showTimestamp = taskRunner.getConfig().getBoolean("showConversationInfoScreen");

        // True only for the first item when there is no previous item and the flag is false, and
        // it is passed to buildSeparatorsBetween to force a full banner before that first item.
        boolean insertFirst = !isClearVisible && previous == null;
        for (com.helpshift.conversation.flow.messages.Message current : items) {
            result.addAll(buildSeparatorsBetween(previous, current, insertFirst, showTimestamp));
            result.add(current);
            previous = current;
            insertFirst = false;
        }
        return result;
    }

    /**
     * Returns a separator only when both items exist and belong to different conversations. The
     * separator is dated from the current item, and its info flag is set when the previous
     * conversation is not hidden and its status is REJECTED.
     */
    private com.helpshift.conversation.flow.messages.ConversationSeparatorMessage buildConversationSeparator(
            com.helpshift.conversation.flow.messages.Message previous, com.helpshift.conversation.flow.messages.Message current) {
        if (previous == null || current == null) {
            return null;
        }

        if (!isDifferentOwner(previous, current)) {
            return null;
        }

        com.helpshift.conversation.flow.ConversationSummary entry = this.getById(previous.conversationId);
        boolean isHidden = entry != null && entry.isHidden;
        boolean isInfo = false;
        if (!isHidden) {
            com.helpshift.conversation.status.ConversationStatus state;
            if (previous == null) {
                state = com.helpshift.conversation.status.ConversationStatus.UNKNOWN;
            } else {
                com.helpshift.conversation.flow.ConversationSummary prevEntry = this.getById(previous.conversationId);
                state = prevEntry == null ? com.helpshift.conversation.status.ConversationStatus.UNKNOWN : prevEntry.status;
            }
            isInfo = state == com.helpshift.conversation.status.ConversationStatus.REJECTED;
        }

        Date itemDate = dateOf(current);
        // Truncates to local midnight with the default time zone; milliseconds are not reset here.
        Date midnight = new Date(itemDate.getTime());
        midnight.setHours(0);
        midnight.setMinutes(0);
        midnight.setSeconds(0);
        String title = com.helpshift.common.time.DateFormats.DEFAULT_FORMAT.format(midnight);
        // The stored timestamp is whatever toEpochMillis reads back from the formatted title, not
        // the midnight value itself.
        long timestamp = com.helpshift.common.time.DateFormats.toEpochMillis(title);
        com.helpshift.conversation.flow.messages.ConversationSeparatorMessage dateItem =
                new com.helpshift.conversation.flow.messages.ConversationSeparatorMessage(title, timestamp, isInfo);
        dateItem.setDependencies(this.taskRunner, this.platformInfo);
        dateItem.conversationId = current.conversationId;
        return dateItem;
    }

    /**
     * Builds the system rows that go before current, in this order: an optional conversation
     * separator, then, when the conversation is not hidden, either a banner (optional header, then
     * a date separator) or a lone date separator on a day change. A null current gives an empty
     * list.
     */
    List<com.helpshift.conversation.flow.messages.SystemMessage> buildSeparatorsBetween(
            com.helpshift.conversation.flow.messages.Message previous, com.helpshift.conversation.flow.messages.Message current,
            boolean isClearVisible, boolean showTimestamp) {
        List<com.helpshift.conversation.flow.messages.SystemMessage> result = new ArrayList<>();
        if (current == null) {
            return result;
        }

        com.helpshift.conversation.flow.messages.ConversationSeparatorMessage conversationSeparator = buildConversationSeparator(previous, current);
        if (conversationSeparator != null) {
            result.add(conversationSeparator);
        }

        boolean conversationChanged = isDifferentOwner(previous, current);
        // A banner is due on a conversation change or when the caller's flag asks for one, e.g.
        // the first item in insertDateSeparators or PrependInfoTask.
        boolean needBanner = conversationChanged || isClearVisible;
        Date date = dateOf(current);

        com.helpshift.conversation.flow.ConversationSummary entry = this.getById(current.conversationId);
        boolean isHidden = entry != null && entry.isHidden;

        // A hidden conversation gets no header or date rows, though a conversation separator may
        // already have been added above.
        if (!isHidden) {
            if (needBanner) {
                // The header needs a known entry, the config flag, no suppression and non-empty
                // header text; otherwise the banner is just the date separator.
                if (entry != null && showTimestamp && !entry.isHeaderSuppressed
                        && !com.helpshift.common.StringUtils.isEmpty(entry.headerText)) {
                    com.helpshift.conversation.flow.messages.ConversationHeaderMessage headerItem =
                            newHeaderItem(entry.headerText, date, isClearVisible, current.conversationId);
                    headerItem.conversationId = current.conversationId;
                    result.add(headerItem);
                    // Once the header carries the flag, the date separator after it is created
                    // with false.
                    isClearVisible = false;
                }
                com.helpshift.conversation.flow.messages.DateSeparatorMessage dateSep = newDateItem(date, isClearVisible, current.conversationId);
                dateSep.conversationId = current.conversationId;
                result.add(dateSep);
            } else if (isOnDifferentDay(previous, current) && !(current instanceof com.helpshift.conversation.flow.messages.DateSeparatorMessage)) {
                com.helpshift.conversation.flow.messages.DateSeparatorMessage dateSep = newDateItem(date, isClearVisible, current.conversationId);
                dateSep.conversationId = current.conversationId;
                result.add(dateSep);
            }
        }

        return result;
    }

    /**
     * Same local-midnight truncation as the header, for the given conversation.
     */
    private com.helpshift.conversation.flow.messages.DateSeparatorMessage newDateItem(Date date, boolean isClearVisible, Long conversationId) {
        Date midnight = new Date(date.getTime());
        midnight.setHours(0);
        midnight.setMinutes(0);
        midnight.setSeconds(0);
        String title = com.helpshift.common.time.DateFormats.DEFAULT_FORMAT.format(midnight);
        long timestamp = com.helpshift.common.time.DateFormats.toEpochMillis(title);
        com.helpshift.conversation.flow.messages.DateSeparatorMessage dateItem =
                new com.helpshift.conversation.flow.messages.DateSeparatorMessage(title, timestamp, isClearVisible);
        dateItem.setDependencies(this.taskRunner, this.platformInfo);
        dateItem.conversationId = conversationId;
        return dateItem;
    }

    /**
     * The first argument receives the conversation's header text from buildSeparatorsBetween, and
     * the date title is built from the local midnight of date.
     */
    private com.helpshift.conversation.flow.messages.ConversationHeaderMessage newHeaderItem(String headerDate, Date date, boolean isClearVisible, Long conversationId) {
        Date midnight = new Date(date.getTime());
        midnight.setHours(0);
        midnight.setMinutes(0);
        midnight.setSeconds(0);
        String dateTitle = com.helpshift.common.time.DateFormats.DEFAULT_FORMAT.format(midnight);
        long timestamp = com.helpshift.common.time.DateFormats.toEpochMillis(dateTitle);
        com.helpshift.conversation.flow.messages.ConversationHeaderMessage headerItem =
                new com.helpshift.conversation.flow.messages.ConversationHeaderMessage(headerDate, dateTitle, timestamp, isClearVisible);
        headerItem.setDependencies(this.taskRunner, this.platformInfo);
        headerItem.conversationId = conversationId;
        return headerItem;
    }

    private static Date dateOf(com.helpshift.conversation.flow.messages.Message item) {
        return new Date(item.timestamp);
    }

    private boolean isOnDifferentDay(com.helpshift.conversation.flow.messages.Message a, com.helpshift.conversation.flow.messages.Message b) {
        if (a == null || b == null) return false;
        return isDifferentDay(a.timestamp, b.timestamp);
    }

    /**
     * Buckets by whole days after the offset; with offset 0, 86399999 and 86400000 fall in days 0
     * and 1 and so differ.
     */
    private boolean isDifferentDay(long timestamp1, long timestamp2) {
        long ts1 = timestamp1 + this.timeZoneOffset;
        long ts2 = timestamp2 + this.timeZoneOffset;
        return (ts1 / 86400000L) != (ts2 / 86400000L);
    }

    private Comparator<com.helpshift.conversation.flow.messages.Message> newOrderComparator() {
        return new MessageOrderComparator(this);
    }

    /**
     * A new comparator is built per call, so it reads the entries current at sort time.
     */
    private List<com.helpshift.conversation.flow.messages.Message> sortedVisible(Collection<? extends com.helpshift.conversation.flow.messages.Message> items) {
        List<com.helpshift.conversation.flow.messages.Message> sorted = filterVisible(items);
        Collections.sort(sorted, newOrderComparator());
        return sorted;
    }

    /**
     * Filtering and sorting happen on the caller's thread; a batch with no visible items posts
     * nothing.
     */
    public final void addItems(Collection<? extends com.helpshift.conversation.flow.messages.Message> rawItems) {
        List<com.helpshift.conversation.flow.messages.Message> newItems = sortedVisible(rawItems);
        if (newItems.size() > 0) {
            taskRunner.post(new AddItemsTask(this, newItems));
        }
    }

    /**
     * Places the item by timestamp, then repairs separators at that index and re-derives grouping
     * for it and its neighbours; callers send the listener notification.
     */
    final void insertItem(com.helpshift.conversation.flow.messages.Message item) {
        int idx;
        idx = findInsertIndex(item);
        items.add(idx, item);
        // fixSeparatorsAt may add a date row at idx and push the item to idx + 1, which the range
        // below still covers.
        fixSeparatorsAt(idx);
        computeChangedRange(items, idx - 1, idx + 1);
    }

    /**
     * Null or invisible items are ignored; UpdateItemTask decides whether this is an insert or an
     * in-place update.
     */
    public final void updateItem(com.helpshift.conversation.flow.messages.Message item) {
        if (!(item == null) && item.isVisible()) {
            taskRunner.post(new UpdateItemTask(this, item));
        }
    }

    /**
     * Only filtered here, not sorted, before being handed to AddOlderItemsTask.
     */
    public final void addOlderItems(List<com.helpshift.conversation.flow.messages.Message> rawItems) {
        List<com.helpshift.conversation.flow.messages.Message> older = filterVisible(rawItems);
        if (com.helpshift.common.ListUtils.isEmpty(older)) return;
        taskRunner.post(new AddOlderItemsTask(this, older));
    }

    /**
     * Adds a banner ahead of the current first item; replaceItems uses it when it is given nothing
     * to show.
     */
    private void queuePrependInfo() {
        taskRunner.post(new PrependInfoTask(this));
    }

    private void queuePrepend(List<com.helpshift.conversation.flow.messages.Message> prependItems) {
        if (com.helpshift.common.ListUtils.isEmpty(prependItems)) return;
        taskRunner.post(new PrependItemsTask(this, prependItems));
    }

    /**
     * Asks the listener to redraw everything, whereas notifyFullRefresh only signals that an
     * update pass has ended.
     */
    final void notifyChanged() {
        if (listener != null) {
            listener.onDataSetChanged();
        }
    }

    final void notifyFullRefresh() {
        if (listener != null) {
            listener.onUpdateFinished();
        }
    }

    /**
     * Regular means a user-side message: neither an admin message nor a separator or header row.
     */
    private boolean isRegularItem(com.helpshift.conversation.flow.messages.Message item) {
        return !item.isAdminMessage && !(item instanceof com.helpshift.conversation.flow.messages.SystemMessage);
    }

    /**
     * Two neighbours group only when current has a non-empty serverId, both are regular or both
     * are admin, and both fall in the same local minute. Regular pairs must also both be sent, and
     * admin pairs must have the same author name, where two null names count as equal.
     */
    private boolean canGroup(com.helpshift.conversation.flow.messages.Message prev, com.helpshift.conversation.flow.messages.Message cur) {
        if (prev == null || cur == null) return false;

        if (com.helpshift.common.StringUtils.isEmpty(cur.serverId)) return false;

        boolean bothRegular = isRegularItem(prev) && isRegularItem(cur);
        boolean bothAdmin = prev.isAdminMessage && cur.isAdminMessage;
        if (!(bothRegular || bothAdmin)) return false;

        long ts1 = prev.timestamp;
        long ts2 = cur.timestamp;

        ts1 += timeZoneOffset;
        ts2 += timeZoneOffset;

        // Example: with offset 0, 59999 and 60000 fall in minutes 0 and 1 and do not group, while
        // 60000 and 119999 do.
        long min1 = ts1 / 60000L;
        long min2 = ts2 / 60000L;

        if (min1 != min2) return false;
        if (isRegularItem(prev)) {
            return isSentUserMessage(prev) && isSentUserMessage(cur);
        }
        String author1 = prev.getAuthorName();
        String author2 = cur.getAuthorName();
        return ((author1 == null) ? (author2 == null) : (author2 != null && author1.equals(author2)));
    }

    /**
     * Maps head and tail to a view state: lone item (true, false), group head (false, isRegular),
     * group tail (true, isAdmin), middle (false, true). The existing viewState is updated in
     * place, and the method returns whether anything changed.
     */
    private boolean updateLayoutFlags(com.helpshift.conversation.flow.messages.Message item, boolean isGroupHead, boolean isGroupTail) {
        com.helpshift.conversation.flow.messages.MessageViewState layout = item.viewState;
        com.helpshift.conversation.flow.messages.MessageViewState next;
        if (isGroupHead) {
            if (isGroupTail) {
                next = new com.helpshift.conversation.flow.messages.MessageViewState(true, false);
            } else {
                boolean isRegular = isRegularItem(item);
                next = new com.helpshift.conversation.flow.messages.MessageViewState(false, isRegular);
            }
        } else {
            if (isGroupTail) {
                boolean isAdmin = item.isAdminMessage;
                next = new com.helpshift.conversation.flow.messages.MessageViewState(true, isAdmin);
            } else {
                next = new com.helpshift.conversation.flow.messages.MessageViewState(false, true);
            }
        }

        // Compared with equals, so an unchanged item reports false and stays out of the changed
        // range.
        if (layout.equals(next)) return false;

        layout.isGroupEnd = next.isGroupEnd;
        layout.isCompact = next.isCompact;
        return true;
    }

    // Recomputes the grouping flags in the given range and returns the first and last changed index, or null.
    final synchronized com.helpshift.util.Pair<Integer, Integer> computeChangedRange(
            List<com.helpshift.conversation.flow.messages.Message> items, int startIndex, int endIndex) {
        int n = items.size();
        // The range is clamped to the list; e.g. size 5 with (3, 6) checks indices 3 to 4, and an
        // empty list returns null.
        int start = Math.max(startIndex, 0);
        int end = Math.min(endIndex, n - 1);

        if (end < start) return null;

        int min = -1;
        int max = -1;

        boolean isHead = true;

        // The item just before the range is re-evaluated too, because whether it ends a group
        // depends on the first item in the range.
        if (start > 0) {
            int i = start - 1;
            com.helpshift.conversation.flow.messages.Message prev = items.get(i);
            boolean prevIsHead;
            if (i < 0) {
                prevIsHead = false;
            } else if (i == 0) {
                prevIsHead = true;
            } else {
                com.helpshift.conversation.flow.messages.Message left = this.items.get(i - 1);
                com.helpshift.conversation.flow.messages.Message right = this.items.get(i);
                prevIsHead = !canGroup(left, right);
            }
            boolean isTail = !canGroup(prev, items.get(start));
            if (updateLayoutFlags(prev, prevIsHead, isTail)) {
                min = i;
                max = i;
            }
            // The first item in the range is a group head exactly when the item before it is a
            // tail.
            isHead = isTail;
        }

        for (int i = start; i <= end; i++) {
            com.helpshift.conversation.flow.messages.Message current = items.get(i);
            boolean changed;
            // The last item of the whole list is always a tail; the items after end are not
            // revisited.
            if (i == n - 1) {
                changed = updateLayoutFlags(current, isHead, true);
            } else if (canGroup(current, items.get(i + 1))) {
                changed = updateLayoutFlags(current, isHead, false);
                isHead = false;
            } else {
                changed = updateLayoutFlags(current, isHead, true);
                isHead = true;
            }
            if (changed) {
                if (min == -1) {
                    min = i;
                }
                max = i;
            }
        }

        if (min == -1) return null;
        return new com.helpshift.util.Pair<>(min, max);
    }

    /**
     * Repairs date rows at one index and returns whether the list changed. A date separator
     * followed by nothing or another date separator is removed. Then, if the item at the resulting
     * position is a non-separator on a different local day from its predecessor, a new date
     * separator is inserted before it. Example: [Date, Date, msg] at 0 removes index 0 and returns
     * true.
     */
    final boolean fixSeparatorsAt(int position) {
        boolean changed = false;
        com.helpshift.conversation.flow.messages.Message item = itemAt(position);
        com.helpshift.conversation.flow.messages.Message next = itemAt(position + 1);
        if (item instanceof com.helpshift.conversation.flow.messages.DateSeparatorMessage && (next == null || next instanceof com.helpshift.conversation.flow.messages.DateSeparatorMessage)) {
            items.remove(position);
            changed = true;
            // Stepping back makes the day check below look at the item before the removed row
            // against its own predecessor.
            position--;
        }
        item = itemAt(position);
        com.helpshift.conversation.flow.messages.Message prev = itemAt(position - 1);
        if (prev == null || item == null) return changed;
        if (!(item instanceof com.helpshift.conversation.flow.messages.DateSeparatorMessage) && this.isOnDifferentDay(prev, item)) {
            com.helpshift.conversation.flow.messages.DateSeparatorMessage dateItem = newDateItem(new Date(item.timestamp),
                    (item.timestamp == -1L), item.conversationId);
            items.add(position, dateItem);
            changed = true;
        }
        return changed;
    }

    /**
     * Out-of-range positions, including -1, give null instead of throwing, which the callers rely
     * on at both list edges.
     */
    com.helpshift.conversation.flow.messages.Message itemAt(int position) {
        if (!(position >= 0 && position < items.size()))
            return null;
        return items.get(position);
    }

    /**
     * An empty list gives 0; otherwise the search result is clamped to [0, size].
     */
    private int findInsertIndex(com.helpshift.conversation.flow.messages.Message newItem) {
        int count = items.size();
        if (count == 0) return 0;

        long newerTs = newItem.timestamp;
        int insertPos = binarySearchIndex(newerTs, 0, count - 1);
        if (insertPos < 0) insertPos = 0;
        else if (insertPos > count) insertPos = count;
        return insertPos;
    }

    // Finds the index at which an item with the given timestamp keeps the list ordered.
    private int binarySearchIndex(long targetTs, int left, int right) {
        // Assumes items ascend by timestamp and narrows [left, right] until they are adjacent;
        // equal timestamps go after existing ones. Example with timestamps [10, 20, 30]: 5 gives
        // 0, 20 gives 2, 35 gives 3.
        for (; ; ) {
            int mid = ((right - left) / 2) + left;
            if (left == mid) {
                long leftTs = items.get(left).timestamp;
                long rightTs = items.get(right).timestamp;
                if (targetTs < leftTs) {
                    return left;
                } else if (targetTs >= rightTs) {
                    return right + 1;
                }
                return right;
            }
            long subTs = items.get(mid).timestamp;
            if (subTs <= targetTs) {
                left = mid;
            } else {
                right = mid;
            }
        }
    }

    /**
     * Returns null for an unknown id; the ordering and separator builders treat that as an unknown
     * conversation.
     */
    public final synchronized com.helpshift.conversation.flow.ConversationSummary getById(long id) {
        return entriesById.get(id);
    }

    public final synchronized void setEntries(List<com.helpshift.conversation.flow.ConversationSummary> visibleEntries) {
        // A null or empty list keeps the current entries instead of clearing them; with duplicate
        // localIds, the last entry wins.
        if (com.helpshift.common.ListUtils.isEmpty(visibleEntries)) return;
        entriesById.clear();
        for (com.helpshift.conversation.flow.ConversationSummary entry : visibleEntries) {
            entriesById.put(entry.localId, entry);
        }
    }

    /**
     * Builds a block like load does but leaves items unchanged, then posts it to be prepended
     * ahead of the current list. With no raw items and the flag false, it only queues a banner for
     * the existing first item.
     */
    public final void replaceItems(List<com.helpshift.conversation.flow.messages.Message> rawItems, boolean isClearVisible) {
        if (com.helpshift.common.ListUtils.isEmpty(rawItems)) {
            if (!isClearVisible) {
                queuePrependInfo();
            }
            return;
        }

        List<com.helpshift.conversation.flow.messages.Message> visible = this.filterVisible(rawItems);
        Collections.sort(visible, newOrderComparator());
        List<com.helpshift.conversation.flow.messages.Message> rebuilt = insertDateSeparators(collapseTypingRuns(visible), null, isClearVisible);
        computeChangedRange(rebuilt, 0, rebuilt.size() - 1);
        // Grouping flags in the block are set before posting; PrependItemsTask then bridges and
        // fixes the seam with the existing items.
        queuePrepend(rebuilt);
    }

}
