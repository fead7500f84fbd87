/*
 * Handles a tap on a selectable option or on the skip pill. It starts a 250 ms fade and height
 * collapse on the whole options block and leaves the reporting to OptionAnimationListener, which
 * runs when the animation ends. The listener, message and skip flag captured at bind time are
 * passed on at that point.
 */
package com.helpshift.support.adapters;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.TextView;

import com.helpshift.animation.CollapseAnimation;
import com.helpshift.conversation.active.message.OptionsMessage;

final class SelectableOptionClickListener implements View.OnClickListener {

    final SelectableOptionsAdapter adapter;
    final MessageActionListener listener;
    final SelectableOptionsViewHolder holder;
    final boolean isSkip;
    final OptionsMessage message;

    SelectableOptionClickListener(SelectableOptionsAdapter adapter, SelectableOptionsViewHolder holder, MessageActionListener listener, OptionsMessage message, boolean isSkip) {
        this.adapter = adapter;
        this.holder = holder;
        this.listener = listener;
        this.message = message;
        this.isSkip = isSkip;
    }

    @Override
    public final void onClick(View view) {
        final TextView optionTextView = (TextView) view;

        // Create and start animations
        CollapseAnimation fadeOutHeight =
                new CollapseAnimation(holder.optionsMessageView);
        fadeOutHeight.setDuration(250);
        fadeOutHeight.setFillAfter(true);

        AlphaAnimation fadeOutAlpha = new AlphaAnimation(1.0f, 0.0f);
        fadeOutAlpha.setDuration(250);
        fadeOutAlpha.setFillAfter(true);

        // Passing true makes both animations share one interpolator. Because fill-after is set on
        // each, the block stays faded and collapsed until the end listener hides it.
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(fadeOutAlpha);
        set.addAnimation(fadeOutHeight);
        set.setAnimationListener(new OptionAnimationListener(this, optionTextView));
        holder.optionsMessageView.startAnimation(set);
    }
}
