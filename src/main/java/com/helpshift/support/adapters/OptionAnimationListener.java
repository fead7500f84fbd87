/*
 * Finishes an option selection. When the collapse-and-fade animation ends, it hides the options
 * block of the click listener's holder and then reports the chosen option, along with that
 * listener's message and skip flag.
 */
package com.helpshift.support.adapters;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.helpshift.conversation.active.message.input.Option;

class OptionAnimationListener implements Animation.AnimationListener {

    final TextView optionView;
    final SelectableOptionClickListener optionListener;

    OptionAnimationListener(SelectableOptionClickListener optionListener, TextView optionView) {
        this.optionListener = optionListener;
        this.optionView = optionView;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Hide the options message
        optionListener.holder.optionsMessageView.setVisibility(View.GONE);

        // Report the selected option
        if (optionListener.listener != null) {
            // The Option was stored as the tag of the clicked view when the options were bound.
            Option optionSelected = (Option) optionView.getTag();
            optionListener.listener.onOptionClicked(optionListener.message, optionSelected, optionListener.isSkip);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
