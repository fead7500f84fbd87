/*
 * Renders a screenshot request row. bindViewHolder converts the HTML body to text and shows the
 * attach button only until the message has a screenshot. It sets the bubble and date, then
 * attaches click and link listeners that reach the shared action listener.
 */
package com.helpshift.support.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.helpshift.R;
import com.helpshift.conversation.flow.model.MessageLayoutInfo;
import com.helpshift.conversation.flow.model.ScreenshotRequestMessage;

public class ScreenshotRequestAdapter extends MessageAdapterBase<ScreenshotRequestViewHolder, ScreenshotRequestMessage> {

    public ScreenshotRequestAdapter(Context context) {
        super(context);
    }

    @Override
    public final ScreenshotRequestViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hs__msg_request_screenshot, parent, false);
        return new ScreenshotRequestViewHolder(this, view);
    }

    @Override
    public final void bindViewHolder(ScreenshotRequestViewHolder holder, ScreenshotRequestMessage message) {
        holder.requestText.setText(htmlToText(message.body));

        setVisible(holder.button, !message.hasScreenshot);

        MessageLayoutInfo layoutInfo = message.layoutInfo;
        int resId = layoutInfo.roundedBubble ? R.drawable.hs__chat_bubble_rounded : R.drawable.hs__chat_bubble_admin;
        setBubbleBackground(holder.messageLayout, resId, R.attr.hs__chatBubbleAdminBackgroundColor);

        // dateTime
        if (layoutInfo.showDate) {
            holder.dateText.setText(message.getDateText());
        }
        setVisible(holder.dateText, layoutInfo.showDate);

        // Attached unconditionally, because ScreenshotRequestClickListener itself checks
        // hasScreenshot and clickable at tap time.
        holder.button.setOnClickListener(new ScreenshotRequestClickListener(this, message));
        holder.layout.setContentDescription(buildContentDescription(message));
        // Links are found in the text already set, so this call must run after setText.
        applyTextStyle(holder.requestText, new ScreenshotRequestLinkListener(this, message));
    }
}
