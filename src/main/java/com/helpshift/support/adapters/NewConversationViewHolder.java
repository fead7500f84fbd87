/*
 * Holds the conversation footer views and builds the new conversation button's background. The
 * background is a bordered shape stroked in the accent colour and filled with the footer prompt
 * colour, inset within the button's bounds. Clicks and submitted CSAT ratings are forwarded to the
 * FooterActionListener kept in the shared ListenerContextHolder, and are dropped while that
 * listener is null.
 */
package com.helpshift.support.adapters;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.helpshift.R;
import com.helpshift.support.widget.CSATListener;
import com.helpshift.support.widget.CSATView;
import com.helpshift.util.ThemeUtils;

/**
 * Holder for the conversation footer: the footer message, the new conversation button and the
 * CSAT view. It also styles the new conversation button.
 */
public final class NewConversationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, CSATListener {
    public final LinearLayout newConversationLayout;
    public final Button newConversationButton;
    public final TextView footerMessage;
    public final TextView reasonText;
    public final CSATView csatView;
    public final View rootView;

    /**
     * The listener is read from the shared holder at each event rather than stored here, so a
     * listener assigned later still receives events.
     */
    final ListenerContextHolder holder;

    public NewConversationViewHolder(ListenerContextHolder holder, View view) {
        super(view);
        this.holder = holder;

        rootView = view;

        footerMessage = (TextView) view.findViewById(R.id.footer_message);
        newConversationLayout = (LinearLayout) view.findViewById(R.id.hs__new_conversation);
        newConversationButton = (Button) view.findViewById(R.id.hs__new_conversation_btn);
        csatView = (CSATView) view.findViewById(R.id.csat_view_layout);
        reasonText = (TextView) view.findViewById(R.id.hs__new_conversation_footer_reason);

        // Stylize the items
        GradientDrawable shape = (GradientDrawable) ContextCompat.getDrawable(holder.context, R.drawable.hs__button_with_border);
        // The stroke is 1dp converted to pixels; for example, a screen with density 3.0 gives 3
        // px.
        int strokeWidth = (int) ThemeUtils.dpToPx(holder.context, 1.0F);
        int strokeColor = ThemeUtils.getColor(holder.context, R.attr.colorAccent);
        shape.setStroke(strokeWidth, strokeColor);
        int fillColor = ThemeUtils.getColor(holder.context, R.attr.hs__footerPromptBackground);
        shape.setColor(fillColor);

        int inset = (int) ThemeUtils.dpToPx(holder.context, 4.0F);
        int extraVertical = (int) ThemeUtils.dpToPx(holder.context, 6.0F);
        // The inset is 4dp on the left and right and 6dp on the top and bottom, so the drawn shape
        // is 8dp narrower and 12dp shorter than the button.
        InsetDrawable insetDrawable = new InsetDrawable(shape, inset, extraVertical, inset, extraVertical);

        // setBackground is available from API 16; older versions use setBackgroundDrawable to
        // apply the same drawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            newConversationButton.setBackground(insetDrawable);
        } else {
            newConversationButton.setBackgroundDrawable(insetDrawable);
        }
    }

    @Override
    public final void onClick(View view) {
        if (holder.listener != null) {
            holder.listener.onNewConversation();
        }
    }

    @Override
    public final void onCsatSubmitted(int rating, String choice) {
        // The rating and choice are passed straight through as onOptionSelected's index and value.
        if (holder.listener != null) {
            holder.listener.onOptionSelected(rating, choice);
        }
    }
}
