package com.helpshift.conversation.flow;

import com.helpshift.conversation.flow.messages.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * The lists start empty and are final; callers fill them in place.
 */
public class ConversationDiff {

    public final List<Message> added = new ArrayList<>();
    public final List<Message> removed = new ArrayList<>();
    public final List<String> removedIds = new ArrayList<>();
}
