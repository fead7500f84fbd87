/*
 * Shows the row that carries a conversation's publish id. createViewHolder inflates the row and
 * registers its holder for the label's context menu. Binding sets the row's top margin from
 * largeTopMargin and fills both the label and its spoken description from the message body.
 */
package com.helpshift.support.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.helpshift.R;
import com.helpshift.conversation.active.message.PublishIdMessage;
import com.helpshift.conversation.flow.model.Message;
import com.helpshift.util.Styles;

public class PublishIdAdapter extends MessageAdapterBase {

    public PublishIdAdapter(Context context) {
        super(context);
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View publishIdView = inflater.inflate(R.layout.hs__msg_publish_id_layout, parent, false);
        final PublishIdViewHolder viewHolder = new PublishIdViewHolder(this, publishIdView);
        // The listener is registered once per holder rather than on every bind, so opening the
        // label's context menu reaches PublishIdViewHolder.onCreateContextMenu.
        viewHolder.publishIdLabel.setOnCreateContextMenuListener(viewHolder);
        return viewHolder;
    }

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder genericViewHolder, Message msg) {
        PublishIdViewHolder viewHolder = (PublishIdViewHolder) genericViewHolder;
        PublishIdMessage publishIdMessage = (PublishIdMessage) msg;

        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)viewHolder.itemView.getLayoutParams();

        // Both branches write topMargin because holders are reused, and 18 dp is converted to
        // pixels for the current screen. setLayoutParams is called afterwards so that the changed
        // margin takes effect.
        if (publishIdMessage.largeTopMargin) {
            // Add large top margins
            params.topMargin = (int) Styles.dpToPx(context, 18.0F);
        } else {
            params.topMargin = 0;
        }
        viewHolder.itemView.setLayoutParams(params);

        String publishIdHeader = this.context.getString(R.string.hs__conversation_issue_id_header, publishIdMessage.body);
        viewHolder.publishIdLabel.setText(publishIdHeader);

        String publishIdVoiceOver = this.context.getString(R.string.hs__conversation_publish_id_voice_over, publishIdMessage.body);
        viewHolder.publishIdLabel.setContentDescription(publishIdVoiceOver);
    }
}
