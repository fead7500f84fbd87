/*
 * Base for the per-type chat adapters. Each subclass inflates its holder in createViewHolder and
 * fills it in bindViewHolder, using the shared Context, the action listener and the helpers here.
 * Click listeners read the listener field when tapped, not when they are built.
 */
package com.helpshift.support.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.helpshift.R;
import com.helpshift.common.StringUtils;
import com.helpshift.util.LinkClickListener;
import com.helpshift.util.LinkPatterns;
import com.helpshift.util.LinkifyHelper;
import com.helpshift.util.ViewUtil;

public abstract class MessageAdapterBase<VH extends RecyclerView.ViewHolder, M extends com.helpshift.conversation.flow.model.Message> {
    protected Context context;
    /**
     * Null until setActionListener runs.
     */
    protected MessageActionListener listener;

    public MessageAdapterBase(Context context) {
        this.context = context;
    }

    public abstract VH createViewHolder(ViewGroup parent);

    public abstract void bindViewHolder(VH holder, M message);

    public final void setActionListener(MessageActionListener listener) {
        this.listener = listener;
    }

    protected final void setBubbleBackground(View view, int drawable, int colorAttr) {
        ViewUtil.setTintedBackground(context, view, drawable, colorAttr);
    }

    /**
     * Chooses between two voice-over strings. When message.getName() is empty, it formats the
     * one-argument string with getAgentName(). Otherwise it formats the two-argument string with
     * getName() and then getAgentName().
     */
    protected final String buildContentDescription(com.helpshift.conversation.flow.model.Message message) {
        String agentName = message.getName();
        String body = message.getAgentName();

        return StringUtils.isEmpty(agentName) ? context.getString(R.string.hs__agent_message_voice_over, body)
                : context.getString(R.string.hs__agent_message_with_name_voice_over, agentName, body);
    }

    protected static void applyTextStyle(TextView textView, LinkClickListener linkListener) {
        LinkifyHelper.addLinks(textView, 15, linkListener);
        LinkifyHelper.addPatternLinks(textView, LinkPatterns.getLinkPattern(), null, null, null, linkListener);
    }

    static void applyItalicStyle(com.helpshift.conversation.flow.model.Message message, TextView textView) {
        if (message.italic) {
            textView.setTypeface(textView.getTypeface(), Typeface.ITALIC);
            textView.setAlpha(0.55f);
        }
    }

    protected static String htmlToText(String html) {
        // HTML collapses raw newlines into spaces, so each becomes <br/> first. For example, two
        // lines joined by \n come back as the same two lines, with any markup removed by toString.
        html = html.replace("\n", "<br/>");
        return Html.fromHtml(html).toString();
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden view takes no room in the layout.
     */
    protected static void setVisible(View view, boolean visible) {
        if (visible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }
}
