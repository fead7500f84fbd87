/*
 * Click handler for one FAQ suggestion row. It passes the message, together with that suggestion's
 * FAQ id and language, to the adapter's listener.
 */
package com.helpshift.support.adapters;

import android.view.View;

import com.helpshift.conversation.domain.messages.AdminSuggestionsMessage;
import com.helpshift.conversation.domain.messages.FaqSuggestion;

class SuggestionClickListener implements View.OnClickListener {
    final AdminSuggestionsAdapter adapter;
    final AdminSuggestionsMessage message;
    final FaqSuggestion suggestion;

    SuggestionClickListener(AdminSuggestionsAdapter adapter, AdminSuggestionsMessage message, FaqSuggestion suggestion) {
        this.adapter = adapter;
        this.message = message;
        this.suggestion = suggestion;
    }

    @Override
    public void onClick(View v) {
        // Only the suggestion's id and language are reported; its title, shown in the row, is not
        // passed on.
        adapter.listener.onSuggestionSelected(message, suggestion.faqId, suggestion.faqLanguage);
    }
}
