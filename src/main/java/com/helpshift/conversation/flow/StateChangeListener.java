package com.helpshift.conversation.flow;

import com.helpshift.conversation.states.IssueState;

/**
 * Receives the new state after a conversation's state changes.
 */
public interface StateChangeListener {

    void onStateChanged(IssueState state);
}
