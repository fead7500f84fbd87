package com.helpshift.conversation.flow;

import com.helpshift.conversation.flow.messages.MessageType;

/**
 * Case numbers for attachment types: ADMIN_IMAGE_ATTACHMENT is 1, ADMIN_ATTACHMENT is 2, and every
 * other type is 0.
 */
public class AttachmentTypeSwitchMap {
    public static final int[] $SwitchMap$com$helpshift$conversation$flow$messages$MessageType = new int[MessageType.values().length];

    static {
        try {
            $SwitchMap$com$helpshift$conversation$flow$messages$MessageType[MessageType.ADMIN_IMAGE_ATTACHMENT.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$helpshift$conversation$flow$messages$MessageType[MessageType.ADMIN_ATTACHMENT.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
    }
}
