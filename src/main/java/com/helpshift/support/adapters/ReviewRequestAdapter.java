/*
 * Renders the review request row. bindViewHolder sets a fixed request text, hides the button once
 * the message has been responded to, and picks the bubble shape from the layout info. It also
 * shows the date when asked and wires the button to a ReviewRequestClickListener only while the
 * message is clickable.
 */
package com.helpshift.support.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.helpshift.R;
import com.helpshift.conversation.flow.model.MessageLayoutInfo;
import com.helpshift.conversation.flow.model.ReviewRequestMessage;

public class ReviewRequestAdapter extends MessageAdapterBase<ReviewRequestViewHolder, ReviewRequestMessage> {

    public ReviewRequestAdapter(Context context) {
        super(context);
    }

    @Override
    public final ReviewRequestViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hs__msg_review_request, parent, false);
        return new ReviewRequestViewHolder(this, view);
    }

    @Override
    public final void bindViewHolder(ReviewRequestViewHolder holder, ReviewRequestMessage message) {
        holder.messageText.setText(R.string.hs__review_request_message);

        if (message.responded) {
            holder.button.setVisibility(View.GONE);
        } else {
            holder.button.setVisibility(View.VISIBLE);
        }

        MessageLayoutInfo layoutInfo = message.layoutInfo;

        // Uses a rounded bubble or the admin bubble, either one tinted with the admin background
        // colour attribute.
        int resId = layoutInfo.roundedBubble ? R.drawable.hs__chat_bubble_rounded : R.drawable.hs__chat_bubble_admin;
        setBubbleBackground(holder.container, resId, R.attr.hs__chatBubbleAdminBackgroundColor);

        // dateTime
        if (layoutInfo.showDate) {
            holder.dateText.setText(message.getDateText());
        }
        setVisible(holder.dateText, layoutInfo.showDate);

        if (message.clickable) {
            holder.button.setOnClickListener(new ReviewRequestClickListener(this, message));
        } else {
            // Clearing the listener matters for reused holders, which may still carry one from an
            // earlier clickable message.
            holder.button.setOnClickListener(null);
        }

        holder.messageLayout.setContentDescription(buildContentDescription(message));
    }
}
