/*
 * Adds 80dp of bottom offset under the last list item while the fragment's skipBubbleContainer is
 * visible. All other items keep their offsets.
 */
package com.helpshift.support.conversation;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

class BottomSpacingDecoration extends RecyclerView.ItemDecoration {
    final ConversationReplyBinder fragment;

    BottomSpacingDecoration(ConversationReplyBinder fragment) {
        this.fragment = fragment;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int childPosition = parent.getChildAdapterPosition(view);

        // A view that is being removed or not yet bound has no adapter position, so it gets no
        // extra space.
        if (childPosition == RecyclerView.NO_POSITION) {
            return;
        }

        RecyclerView.Adapter<?> adapter = parent.getAdapter();

        if ( adapter != null
                && fragment.skipBubbleContainer.getVisibility() == View.VISIBLE
                && childPosition == adapter.getItemCount() - 1
        ) {
            // Converts dp to pixels using the screen density and truncates the result; for
            // example, a density of 2.0 gives 160 px.
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, parent.getContext().getResources().getDisplayMetrics());
            outRect.set(outRect.left, outRect.top, outRect.right, height);
        }
    }
}
