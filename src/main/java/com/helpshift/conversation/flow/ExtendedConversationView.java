package com.helpshift.conversation.flow;

import com.helpshift.conversation.flow.messages.input.OptionInput;

/**
 * Adds item scrolling, item removal, result feedback and option display.
 */
public interface ExtendedConversationView extends ConversationView {

    void scrollToItem(int index);

    void removeItem(int index);

    void showSuccess();

    void showFailure();

    void dismiss();

    void showOptions(OptionInput options);
}
