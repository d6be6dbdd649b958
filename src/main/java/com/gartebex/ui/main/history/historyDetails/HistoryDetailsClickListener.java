/*
 * Click listener that asks the history-details fragment's presenter to close the screen. The
 * clicked view is ignored, and the presenter is looked up again on every click.
 */
package com.gartebex.ui.main.history.historyDetails;

import android.view.View;

public final class HistoryDetailsClickListener implements View.OnClickListener {
    public final HistoryDetailsFragment fragment;

    public HistoryDetailsClickListener(HistoryDetailsFragment historyDetailsFragment) {
        this.fragment = historyDetailsFragment;
    }

    @Override
    public final void onClick(View view) {
        HistoryDetailsFragment historyDetailsFragment = this.fragment;
        int i = HistoryDetailsFragment.defaultState;
        historyDetailsFragment.getPresenter().closeScreen();
    }
}
