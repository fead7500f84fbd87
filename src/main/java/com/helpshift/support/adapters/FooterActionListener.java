/*
 * NewConversationViewHolder calls onOptionSelected with a CSAT rating and choice, and calls
 * onNewConversation on a click.
 */
package com.helpshift.support.adapters;

public interface FooterActionListener {
    void onOptionSelected(int index, String value);
    void onNewConversation();
}
