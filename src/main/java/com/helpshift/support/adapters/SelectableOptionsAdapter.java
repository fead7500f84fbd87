/*
 * Builds the options message a user answers by tapping. On each bind it clears the container and
 * shows or hides the header. It then lays the option pills into right-aligned rows that fit a
 * width derived from the screen, and adds a skip pill when the input is optional and has a skip
 * label. All option pills share one listener that reports with a skip flag of false, while the
 * skip pill gets its own listener with the flag set to true.
 */
package com.helpshift.support.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.helpshift.R;
import com.helpshift.common.StringUtils;
import com.helpshift.conversation.active.message.ConversationMessage;
import com.helpshift.conversation.active.message.OptionsMessage;
import com.helpshift.conversation.active.message.input.Option;
import com.helpshift.support.util.UiUtils;
import com.helpshift.support.views.OptionsViewBuilder;
import com.helpshift.util.Styles;

import java.util.ArrayList;
import java.util.List;

public class SelectableOptionsAdapter extends MessageAdapterBase {

    SelectableOptionsAdapter(Context context) {
        super(context);
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View selectableOptionContainerView = inflater.inflate(R.layout.hs__msg_user_selectable_options_container, parent, false);
        SelectableOptionsViewHolder viewHolder = new SelectableOptionsViewHolder(this, selectableOptionContainerView);
        // onBindViewHolder never resets the visibility of optionsMessageView, which the click
        // animation sets to GONE, so the holder is kept out of reuse for other messages.
        viewHolder.setIsRecyclable(false);
        return viewHolder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder genericViewHolder, ConversationMessage msg) {
        final SelectableOptionsViewHolder viewHolder = (SelectableOptionsViewHolder) genericViewHolder;
        OptionsMessage optionMsg = (OptionsMessage) msg;

        // Removes the rows from any earlier bind; without this step, pills would pile up on each
        // rebind.
        viewHolder.selectableOptionsContainer.removeAllViews();

        if (!StringUtils.isEmpty(optionMsg.input.header)) {
            viewHolder.headerText.setVisibility(View.VISIBLE);
            viewHolder.headerText.setText(optionMsg.input.header);
        } else {
            viewHolder.headerText.setVisibility(View.GONE);
        }

        boolean isSkip = false;
        // One listener serves every option; the tapped view, through its tag, tells which option
        // was chosen.
        SelectableOptionClickListener optionsClickListener = new SelectableOptionClickListener(this, viewHolder, listener, optionMsg, isSkip);

        double maxWidthRatio;
        // Tablets use a smaller share of the screen width than phones, so option rows stay
        // narrower there.
        if (UiUtils.isTablet(context)) {
            maxWidthRatio = 0.6000000000000001;
        } else {
            maxWidthRatio = 0.8;
        }
        int rightMarginPx = (int) context.getResources().getDimension(R.dimen.activity_horizontal_margin_medium);

        OptionsViewBuilder optionsLayout =
                new OptionsViewBuilder(
                        context,
                        maxWidthRatio,
                        rightMarginPx,
                        viewHolder.selectableOptionsContainer,
                        R.layout.hs__msg_user_selectable_option,
                        R.id.selectable_option_text,
                        R.drawable.hs__pill,
                        R.attr.hs__selectableOptionColor,
                        optionMsg.input.options,
                        optionsClickListener
                );

        // Lay the options out in rows no wider than the allowed width
        List<LinearLayout> rows = new ArrayList<>();
        DisplayMetrics displayMetrics = optionsLayout.context.getResources().getDisplayMetrics();
        double screenWidth = displayMetrics.widthPixels;
        double widthRatio = optionsLayout.maxWidthRatio;
        // rightMargin is already in pixels. Example: a 1080 px screen, ratio 0.8 and rightMargin
        // 48 px give 864 - 48 = 816 px.
        int maxRowWidth = (int) (screenWidth * widthRatio) - (int) optionsLayout.rightMargin;
        // With an empty option list the loop never runs and the container stays empty.
        int optionCount = optionsLayout.options.size();
        int index = 0;
        while (index < optionCount) {
            LinearLayout row = new LinearLayout(optionsLayout.context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.setGravity(Gravity.END);
            // Each pass inflates the next option, adds it to the current row and measures the row
            // at its natural width, since a measure spec of 0 means unspecified.
            do {
                View optionView = LayoutInflater.from(optionsLayout.context).inflate(optionsLayout.optionLayoutId, null, false);
                TextView optionText = (TextView) optionView.findViewById(optionsLayout.optionTextId);
                int optionPaddingLeft = optionText.getPaddingLeft();
                int optionPaddingTop = optionText.getPaddingTop();
                int optionPaddingRight = optionText.getPaddingRight();
                int optionPaddingBottom = optionText.getPaddingBottom();
                // Setting a background can replace a view's padding with the drawable's own
                // padding, so the padding read above is put back afterwards.
                Styles.setBackground(optionsLayout.context, optionText, optionsLayout.backgroundResId, optionsLayout.backgroundColorAttr);
                optionText.setPadding(optionPaddingLeft, optionPaddingTop, optionPaddingRight, optionPaddingBottom);
                // Caps each pill at the row width.
                optionText.setMaxWidth(maxRowWidth);
                Option option = optionsLayout.options.get(index);
                optionText.setTag(option);
                optionText.setText(option.title);
                optionText.setOnClickListener(optionsLayout.clickListener);
                row.addView(optionView);
                row.measure(0, 0);
                // When the row overflows, it is closed. A lone oversized option is kept in its row
                // and index is advanced by hand, because break skips the ++index in the loop
                // condition; this way every row holds at least one option and the loop always
                // moves on. Otherwise the option is removed and, with index unchanged, starts the
                // next row. For example, pills 400, 300 and 200 px wide with an 816 px limit give
                // a first row of 400 and 300, since adding 200 makes 900; the 200 px pill then
                // fills a second row.
                if (row.getMeasuredWidth() > maxRowWidth) {
                    // A lone option stays in its row; otherwise it moves to the next row
                    if (row.getChildCount() == 1) {
                        index++;
                    } else {
                        row.removeView(optionView);
                    }
                    rows.add(row);
                    break;
                }
                // A row that never overflows is stored once its last option is placed; rows closed
                // on overflow are stored above.
                if (index == optionCount - 1) {
                    rows.add(row);
                }
            } while (++index < optionCount);
        }
        for (LinearLayout row : rows) {
            optionsLayout.container.addView(row);
        }

        // Checking skip option
        if (!optionMsg.input.required && !StringUtils.isEmpty(optionMsg.input.skipLabel)) {
            int paddingLeft = viewHolder.skipText.getPaddingLeft();
            int paddingTop = viewHolder.skipText.getPaddingTop();
            int paddingRight = viewHolder.skipText.getPaddingRight();
            int paddingBottom = viewHolder.skipText.getPaddingBottom();
            int resId = R.drawable.hs__pill_small;
            int attr = R.attr.hs__selectableOptionColor;
            // The small pill background is applied and the saved padding restored afterwards, for
            // the same reason as with the option pills.
            setBubbleBackground(viewHolder.skipText, resId, attr);
            viewHolder.skipText.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

            viewHolder.skipText.setText(optionMsg.input.skipLabel);
            viewHolder.skipText.setVisibility(View.VISIBLE);

            isSkip = true;
            viewHolder.skipText.setOnClickListener(new SelectableOptionClickListener(this, viewHolder, listener, optionMsg, isSkip));
        } else {
            viewHolder.skipText.setVisibility(View.GONE);
        }
    }

}
