/*
 * Turns RecyclerView scroll events into top, middle and bottom callbacks on a ScrollCallback, each
 * posted to a Handler rather than called inline. Events are dispatched whenever scrolling goes
 * idle, and otherwise only on the first onScrolled after each state change.
 */
package com.helpshift.support.conversation;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    private boolean loadPending = false;
    private final Handler handler;
    final ScrollCallback callback;

    public LoadMoreScrollListener(Handler handler, ScrollCallback callback) {
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Any state change re-arms dispatch for the next onScrolled.
        loadPending = false;
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            dispatchScrollEvent(recyclerView);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int scrollState = recyclerView.getScrollState();
        // While scrolling, only the first onScrolled since the last state change dispatches. When
        // the state is idle, as after a layout pass, every call dispatches.
        if (loadPending && scrollState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        loadPending = true;
        dispatchScrollEvent(recyclerView);
    }

    private void dispatchScrollEvent(RecyclerView recyclerView) {
        boolean atBottom = true;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager != null) {
            int itemCount = layoutManager.getItemCount();

            // The last attached child tells whether the last item of the list is shown.
            int noOfViewsAttached = layoutManager.getChildCount();
            if (noOfViewsAttached > 0) {
                View lastVisibleView = layoutManager.getChildAt(noOfViewsAttached - 1);
                int lastVisibleItem = lastVisibleView != null ? layoutManager.getPosition(lastVisibleView) : RecyclerView.NO_POSITION;
                // For example, with 20 items, a last attached child at position 19 counts as
                // bottom and one at 17 does not. No layout manager, no attached children or an
                // unknown position also count as bottom.
                if (lastVisibleItem != RecyclerView.NO_POSITION && itemCount != lastVisibleItem + 1) {
                    atBottom = false;
                }
            }
        }

        // Top is checked separately, so a list too short to scroll posts both top and bottom.
        if (!recyclerView.canScrollVertically(-1)) {
            handler.post(new TopReachedRunnable(this));
        }
        if (atBottom) {
            handler.post(new BottomReachedRunnable(this));
        }
        if (!atBottom) {
            handler.post(new MiddleReachedRunnable(this));
        }
    }
}
