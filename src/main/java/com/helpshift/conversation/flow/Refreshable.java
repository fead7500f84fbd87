package com.helpshift.conversation.flow;

/**
 * Implemented by anything that can reload its own state on demand.
 */
public interface Refreshable {
    void refresh();
}
