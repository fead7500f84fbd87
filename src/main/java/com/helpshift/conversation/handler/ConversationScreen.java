/*
 * Callback contract for a conversation screen. It gets message list changes through ListObserver,
 * plus calls to show status, dialogs, alerts, loading and typing indicators, and to enable or
 * clear the input.
 */
package com.helpshift.conversation.handler;

import com.helpshift.common.util.ListObserver;
import com.helpshift.conversation.dto.IssueState;
import com.helpshift.conversation.flow.Conversation;
import com.helpshift.conversation.flow.messages.Message;

import java.util.List;

public interface ConversationScreen extends ListObserver<Message> {
    void onConversationStatusChanged(IssueState status);

    void showMessageDialog(String title, String message);

    void updateConversations(List<Conversation> conversations, boolean isPoll);

    void showAlert(String title, String message);

    void setInputEnabled(boolean enabled);

    boolean hasPendingMessages();

    void scrollToBottom();

    void showTypingIndicator();

    void hideTypingIndicator();

    void clearInput();

    void showLoading();

    void hideLoading();
}
