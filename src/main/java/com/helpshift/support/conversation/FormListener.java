package com.helpshift.support.conversation;

import com.helpshift.conversation.dto.ConversationAttachment;
import com.helpshift.support.Faq;

import java.util.ArrayList;

/**
 * Interface responsible for delegating actions on the new conversation form
 */
public interface FormListener {

    /**
     * NewConversationView forwards its FAQ, progress, attachment and search-clearing calls to this
     * listener.
     */
    void showFaqs(ArrayList<Faq> faqs);
    void showProgress();
    void showAttachment(ConversationAttachment attachment);
    void hideProgress();
    void clearSearch();
}
