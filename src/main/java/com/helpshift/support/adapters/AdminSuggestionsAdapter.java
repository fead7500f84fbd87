/*
 * Binds admin messages that carry FAQ suggestions: an optional text bubble followed by a table
 * with one tappable row per suggestion, separated by divider rows. The table is rebuilt from
 * scratch on every bind, because the holder may last have shown a different message. Each
 * suggestion row gets its own SuggestionClickListener, and links in the body text go through an
 * AdminSuggestionLinkListener; both report to the adapter's listener.
 */
package com.helpshift.support.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import com.helpshift.R;
import com.helpshift.common.StringUtils;
import com.helpshift.conversation.domain.messages.AdminSuggestionsMessage;
import com.helpshift.conversation.domain.messages.FaqSuggestion;
import com.helpshift.conversation.domain.messages.Message;
import com.helpshift.conversation.domain.messages.MessageViewState;

/**
 * Adapter class responsible for binding the admin suggestions items in the conversational flow.
 */
public class AdminSuggestionsAdapter extends MessageAdapterBase {
    AdminSuggestionsAdapter(Context context) {
        super(context);
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.hs__msg_admin_suggesstions_container, parent, false);
        return new AdminSuggestionsViewHolder(this, itemView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder vh, Message message) {
        AdminSuggestionsViewHolder holder = (AdminSuggestionsViewHolder) vh;
        AdminSuggestionsMessage suggestionMessage = (AdminSuggestionsMessage) message;
        LayoutInflater inflater;

        // Setup the message text
        if (StringUtils.isEmpty(suggestionMessage.body)) {
            holder.messageContainer.setVisibility(View.GONE);
        } else {
            holder.messageContainer.setVisibility(View.VISIBLE);
            holder.messageText.setText(htmlToText(suggestionMessage.body));

            MessageViewState viewState = suggestionMessage.viewState;
            // The bubble is rounded when the view state asks for it and uses the admin bubble
            // shape otherwise; either shape is tinted with the admin bubble colour.
            int backgroundDrawableId = viewState.roundedBackground ? R.drawable.hs__chat_bubble_rounded :
                    R.drawable.hs__chat_bubble_admin;
            setBubbleBackground(holder.messageContainer, backgroundDrawableId,
                    R.attr.hs__chatBubbleAdminBackgroundColor);

            holder.messageContainer.setContentDescription(buildContentDescription(suggestionMessage));

            applyTextStyle(holder.messageText, new AdminSuggestionLinkListener(this, suggestionMessage));
        }

        // Clears any rows left over from the message this reused holder showed before.
        holder.suggestionsTable.removeAllViews();

        // Add each of the suggestions
        TableRow drawnDivider = null;
        for (FaqSuggestion suggestion : suggestionMessage.suggestions) {
            inflater = LayoutInflater.from(context);
            // The item is inflated with no parent because it is placed inside a new TableRow
            // rather than directly in the table.
            View itemSuggestion = inflater.inflate(R.layout.hs__msg_admin_suggesstion_item, null);
            TextView suggestionTextView = (TextView) itemSuggestion.findViewById(R.id.admin_suggestion_message);
            suggestionTextView.setText(suggestion.title);

            TableRow suggestionRow = new TableRow(context);
            suggestionRow.addView(itemSuggestion);

            inflater = LayoutInflater.from(context);
            View dividerView = inflater.inflate(R.layout.hs__section_divider, null);
            // Each suggestion is followed by a divider row, and the removal after the loop drops
            // the last one. For example, three suggestions give row, divider, row, divider, row,
            // which is five rows.
            drawnDivider = new TableRow(context);
            drawnDivider.addView(dividerView);

            holder.suggestionsTable.addView(suggestionRow);
            holder.suggestionsTable.addView(drawnDivider);

            // The click target is the inflated item view, not its TableRow, and each listener
            // captures its own suggestion.
            itemSuggestion.setOnClickListener(new SuggestionClickListener(this, suggestionMessage, suggestion));

        }
        // Remove the trailing divider
        holder.suggestionsTable.removeView(drawnDivider);

        // Populate the date text
        MessageViewState viewState = suggestionMessage.viewState;
        // Visibility is set on every bind, and the date text is written only when it is shown.
        setVisible(holder.dateText, viewState.showDate);
        if (viewState.showDate) {
            holder.dateText.setText(suggestionMessage.getDisplayedDate());
        }

        // The outer layout gets the same content description as the text bubble.
        holder.messageLayout.setContentDescription(buildContentDescription(suggestionMessage));
    }
}
