/*
 * Wraps the top-reached callback so that LoadMoreScrollListener can post it to its Handler.
 */
package com.helpshift.support.conversation;

class TopReachedRunnable implements Runnable {
    final LoadMoreScrollListener scroller;

    TopReachedRunnable(LoadMoreScrollListener scroller) {
        this.scroller = scroller;
    }

    @Override
    public void run() {
        scroller.callback.onTopReached();
    }
}
