/*
 * RecyclerView holder that keeps a ContextHolder next to its item view, so binding code can reach
 * the context through it.
 */
package com.helpshift.support.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ContextViewHolder extends RecyclerView.ViewHolder {
    final ContextHolder contextHolder;

    public ContextViewHolder(ContextHolder holder, View itemView) {
        super(itemView);
        contextHolder = holder;
    }
}
