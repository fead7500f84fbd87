/*
 * Callback interface with a single no-argument method, onFooterAction.
 */
package com.helpshift.support.adapters;

public interface ConversationStartListener {
    void onFooterAction();
}
