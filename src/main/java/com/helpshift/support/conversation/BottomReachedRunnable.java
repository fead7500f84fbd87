/*
 * Wraps the bottom-reached callback so that LoadMoreScrollListener can post it to its Handler
 * instead of calling it during scroll handling.
 */
package com.helpshift.support.conversation;

class BottomReachedRunnable implements Runnable {
    final LoadMoreScrollListener scroller;

    BottomReachedRunnable(LoadMoreScrollListener scroller) {
        this.scroller = scroller;
    }

    @Override
    public void run() {
        scroller.callback.onBottomReached();
    }
}
