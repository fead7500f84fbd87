package com.helpshift.conversation.flow;

import com.helpshift.conversation.flow.messages.MessageType;
import com.helpshift.conversation.states.IssueState;

/**
 * Tables that map enum ordinals to small case numbers for switch statements. Any constant not
 * listed keeps 0.
 */
class ConversationSwitchMaps {
    /**
     * Sized from MessageType.values() when the class loads, so every ordinal has a slot.
     */
    static final int[] $SwitchMap$com$helpshift$conversation$flow$messages$MessageType = new int[MessageType.values().length];
    static final int[] $SwitchMap$com$helpshift$conversation$states$IssueState;

    static {
        // Each entry sits in its own try. If a constant is missing from the enum at runtime, the
        // NoSuchFieldError skips only that entry and its slot stays 0.
        try {
            $SwitchMap$com$helpshift$conversation$flow$messages$MessageType[MessageType.UNSUPPORTED_ADMIN_MESSAGE_WITH_INPUT.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$helpshift$conversation$flow$messages$MessageType[MessageType.ADMIN_TEXT.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$helpshift$conversation$flow$messages$MessageType[MessageType.ADMIN_TEXT_WITH_TEXT_INPUT.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$helpshift$conversation$flow$messages$MessageType[MessageType.ADMIN_TEXT_WITH_OPTION_INPUT.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$helpshift$conversation$flow$messages$MessageType[MessageType.FAQ_LIST.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$helpshift$conversation$flow$messages$MessageType[MessageType.FAQ_LIST_WITH_OPTION_INPUT.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$helpshift$conversation$flow$messages$MessageType[MessageType.ADMIN_ATTACHMENT.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$helpshift$conversation$flow$messages$MessageType[MessageType.ADMIN_IMAGE_ATTACHMENT.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$helpshift$conversation$flow$messages$MessageType[MessageType.REQUEST_FOR_REOPEN.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$helpshift$conversation$flow$messages$MessageType[MessageType.REQUESTED_SCREENSHOT.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$helpshift$conversation$flow$messages$MessageType[MessageType.REQUESTED_APP_REVIEW.ordinal()] = 11;
        } catch (NoSuchFieldError ignored) {}
        // Built after the MessageType table, with the same guard around each entry; ARCHIVED maps
        // to 1 through COMPLETED_ISSUE_CREATED to 5.
        $SwitchMap$com$helpshift$conversation$states$IssueState = new int[IssueState.values().length];
        try {
            $SwitchMap$com$helpshift$conversation$states$IssueState[IssueState.ARCHIVED.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$helpshift$conversation$states$IssueState[IssueState.RESOLUTION_REQUESTED.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$helpshift$conversation$states$IssueState[IssueState.RESOLUTION_ACCEPTED.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$helpshift$conversation$states$IssueState[IssueState.REJECTED.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$helpshift$conversation$states$IssueState[IssueState.COMPLETED_ISSUE_CREATED.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {}
    }
}
