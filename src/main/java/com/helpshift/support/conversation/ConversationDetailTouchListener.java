/*
 * Lets the conversation detail field keep a touch gesture to itself: while it is touched, its
 * parent is told not to intercept events, and this is released when the finger lifts.
 */
package com.helpshift.support.conversation;

import android.view.MotionEvent;
import android.view.View;

import com.helpshift.R;

class ConversationDetailTouchListener implements View.OnTouchListener {

    final NewConversationFragment host;

    ConversationDetailTouchListener(NewConversationFragment fragment) {
        host = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();
        if (id == R.id.hs__conversationDetail) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        // Returning false leaves the event to the view's own handling.
        return false;
    }

}
