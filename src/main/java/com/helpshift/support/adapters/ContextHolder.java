/*
 * Plain holder for a public, mutable Context reference that is set at construction.
 */
package com.helpshift.support.adapters;

import android.content.Context;

public class ContextHolder {
    public Context context;

    ContextHolder(Context context) {
        this.context = context;
    }
}
