package com.helpshift.conversation.flow;

import com.helpshift.conversation.flow.messages.Message;
import com.helpshift.conversation.flow.messages.MessageDialog;
import com.helpshift.conversation.flow.messages.MessageScreen;

import java.util.List;

/**
 * UI contract for a conversation screen. Range methods take list positions: scrollToRange takes a
 * start and an end, and updateItemRange takes an index and a count.
 */
public interface ConversationView {

    void showProgress();

    void scrollToRange(int start, int end);

    void showScreen(MessageScreen screen);

    void showDialog(MessageDialog dialog);

    void setReplyText(String text);

    void showTitledMessage(String title, String text);

    void showMessages(List<Message> messages);

    void setReplyEnabled(boolean enabled);

    void hideProgress();

    void updateItemRange(int index, int count);

    void openUrl(String url);

    void showErrorWithTitle(String title, String error);

    void showSendButton();

    void resetInput();

    String getReplyText();

    void showProgressView();

    void hideProgressView();

    void showReplyField();

    void hideReplyField();

    void showCsatSubmittedToast();

    void startPolling();

    void stopPolling();

    void showRetry();

    void hideRetry();

    void hideSoftKeyboard();

    void refreshList();

    void clear();

    void hideScrollJumper();

}
