/*
 * Pairs a Context with a public ConversationStartListener that starts out null and is assigned by
 * callers.
 */
package com.helpshift.support.adapters;

import android.content.Context;

public class FooterContextHolder {
    public ConversationStartListener listener;
    Context context;

    public FooterContextHolder(Context context) {
        this.context = context;
    }
}
