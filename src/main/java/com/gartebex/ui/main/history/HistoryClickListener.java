/*
 * Turns a click on the view it is set on into a goBack call on the history fragment's presenter,
 * fetched from the fragment at each click.
 */
package com.gartebex.ui.main.history;

import android.view.View;

public final class HistoryClickListener implements View.OnClickListener {
    public final HistoryFragment fragment;

    public HistoryClickListener(HistoryFragment historyFragment) {
        this.fragment = historyFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        HistoryFragment historyFragment = this.fragment;
        historyFragment.getPresenter().goBack();
    }
}
