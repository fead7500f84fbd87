/*
 * Caches the screenshot request row's views, each found once by id, together with the owning
 * adapter.
 */
package com.helpshift.support.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.helpshift.R;
import com.helpshift.support.util.Styles;

public final class ScreenshotRequestViewHolder extends RecyclerView.ViewHolder {
    final ScreenshotRequestAdapter adapter;
    final View layout;
    final TextView requestText;
    final Button button;
    final LinearLayout messageLayout;
    final TextView dateText;

    ScreenshotRequestViewHolder(ScreenshotRequestAdapter adapter, View view) {
        super(view);

        this.adapter = adapter;
        // layout gets the spoken description, and messageLayout gets the bubble background.
        layout = view.findViewById(R.id.agent_screenshot_request_message_layout);
        requestText = (TextView) view.findViewById(R.id.admin_attachment_request_text);
        button = (Button) view.findViewById(R.id.admin_attach_screenshot_button);
        messageLayout = (LinearLayout) view.findViewById(R.id.admin_message);
        dateText = (TextView) view.findViewById(R.id.admin_date_text);

        // Tints the bubble's background once, with the adapter's context, before any bind;
        // bindViewHolder later sets this background again through setBubbleBackground.
        Styles.tintBackground(adapter.context, messageLayout.getBackground());
    }
}
