package com.helpshift.conversation.flow;

import com.helpshift.conversation.flow.messages.input.OptionInput;

/**
 * Adds input validation errors, the network error footer, the skip bubble and option display.
 */
public interface ExtendedConversationView extends ConversationView {

    void showInputValidationError(int inputType);

    void showNetworkErrorFooter(int errorType);

    void hideSkipBubble();

    void hideInputValidationError();

    void hideNetworkErrorFooter();

    void showOptions(OptionInput options);
}
