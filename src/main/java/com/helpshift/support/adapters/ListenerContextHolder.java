/*
 * Shares a Context and a FooterActionListener with NewConversationViewHolder. The listener starts
 * out null and is checked before every call.
 */
package com.helpshift.support.adapters;

import android.content.Context;

public class ListenerContextHolder {
    public FooterActionListener listener;
    public Context context;

    public ListenerContextHolder(Context context) {
        this.context = context;
    }
}
