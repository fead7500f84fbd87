/*
 * Maps RecyclerView view types to message adapters. The constructor creates one adapter per
 * MessageType view type, all sharing the given Context, and getAdapter looks up the adapter for a
 * view type. It then creates three further holders from the same Context and exposes them as
 * public fields.
 */
package com.helpshift.support.adapters;

import android.content.Context;
import android.util.SparseArray;

public class ChatAdapterRegistry {
    /**
     * Keyed by MessageType.viewType. SparseArray maps int keys without boxing them, and a second
     * put with the same key replaces the first.
     */
    private SparseArray<MessageAdapterBase> chatAdapters = new SparseArray<>();
    public ListenerContextHolder textAdapter;
    public ContextHolder attachmentAdapter;
    public FooterContextHolder optionAdapter;

    public ChatAdapterRegistry(Context context) {
        chatAdapters.put(MessageType.ADMIN_TEXT_MESSAGE.viewType, new AdminTextAdapter(context));
        chatAdapters.put(MessageType.USER_TEXT_MESSAGE.viewType, new UserMessageAdapter(context));
        chatAdapters.put(MessageType.USER_SCREENSHOT_ATTACHMENT.viewType, new ScreenshotStatusAdapter(context));
        chatAdapters.put(MessageType.ADMIN_ATTACHMENT_IMAGE.viewType, new AdminAttachmentAdapter(context));
        chatAdapters.put(MessageType.ADMIN_ATTACHMENT_GENERIC.viewType, new AttachmentGenericAdapter(context));
        chatAdapters.put(MessageType.REQUESTED_APP_REVIEW.viewType, new ReviewRequestAdapter(context));
        chatAdapters.put(MessageType.CONFIRMATION_REJECTED.viewType, new StatusMessageAdapter(context));
        chatAdapters.put(MessageType.ADMIN_REQUEST_ATTACHMENT.viewType, new ScreenshotRequestAdapter(context));
        // REQUEST_FOR_REOPEN rows reuse the AdminTextAdapter class but get their own instance,
        // separate from the ADMIN_TEXT_MESSAGE one.
        chatAdapters.put(MessageType.REQUEST_FOR_REOPEN.viewType, new AdminTextAdapter(context));
        chatAdapters.put(MessageType.ADMIN_SUGGESTIONS_LIST.viewType, new AdminSuggestionsAdapter(context));
        chatAdapters.put(MessageType.USER_SELECTABLE_OPTION.viewType, new SelectableOptionsAdapter(context));
        chatAdapters.put(MessageType.SYSTEM_DATE.viewType, new SystemMessageAdapter(context));
        chatAdapters.put(MessageType.SYSTEM_DIVIDER.viewType, new ConversationDividerAdapter(context));
        chatAdapters.put(MessageType.SYSTEM_PUBLISH_ID.viewType, new PublishIdAdapter(context));
        chatAdapters.put(MessageType.SYSTEM_CONVERSATION_REDACTED_MESSAGE.viewType, new RedactedMessageAdapter(context));
        textAdapter = new ListenerContextHolder(context);
        attachmentAdapter = new ContextHolder(context);
        optionAdapter = new FooterContextHolder(context);
    }

    /**
     * Returns null, as SparseArray.get does, for a view type that the constructor never
     * registered.
     */
    public final MessageAdapterBase getAdapter(int viewType) {
        return chatAdapters.get(viewType);
    }
}
