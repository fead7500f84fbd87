/*
 * Holds the views of the history loading footer: a layout grouping a loading state and an error
 * state, a tap-to-retry view and a progress bar. The constructor looks up each view once and
 * registers the holder as the retry view's click handler, so retry taps reach onClick. The static
 * getters return the layout and the two state views without exposing the private fields.
 */
package com.helpshift.support.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import com.helpshift.R;
import com.helpshift.support.util.Styles;

/**
 * A RecyclerView.ViewHolder for showing History Loading UI
 */

public class LoadingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * The FooterContextHolder supplies the context used for tinting and the listener that receives
     * retry taps.
     */
    final FooterContextHolder footerHolder;
    private final View historyLoadingLayout;
    private final View loadingStateView;
    private final View loadingErrorStateView;
    private final View tapToRetryView;
    private final ProgressBar progressBar;

    public LoadingViewHolder(FooterContextHolder footerHolder, View itemView) {
        super(itemView);
        this.historyLoadingLayout = itemView.findViewById(R.id.history_loading_layout_view);
        this.loadingStateView = itemView.findViewById(R.id.loading_state_view);
        this.loadingErrorStateView = itemView.findViewById(R.id.loading_error_state_view);
        this.tapToRetryView = itemView.findViewById(R.id.loading_error_tap_to_retry);
        this.footerHolder = footerHolder;
        tapToRetryView.setOnClickListener(this);
        progressBar = (ProgressBar) itemView.findViewById(R.id.loading_progressbar);
        // Tinting happens once, when the holder is built, not on each bind.
        Styles.tintProgressDrawable(footerHolder.context, progressBar.getIndeterminateDrawable());
    }

    @Override
    public void onClick(View v) {
        // When no listener is set, a retry tap does nothing.
        if (footerHolder.listener != null) {
            footerHolder.listener.onFooterAction();
        }
    }

    public static View getHistoryLoadingLayout(LoadingViewHolder holder) {
        return holder.historyLoadingLayout;
    }

    public static View getLoadingStateView(LoadingViewHolder holder) {
        return holder.loadingStateView;
    }

    public static View getLoadingErrorStateView(LoadingViewHolder holder) {
        return holder.loadingErrorStateView;
    }
}
