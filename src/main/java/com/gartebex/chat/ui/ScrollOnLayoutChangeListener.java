/*
 * Reacts to layout changes of a view by comparing its old and new bottom edge, and asks the
 * messaging fragment to re-scroll the recycler when that edge moved. The recycler and fragment are
 * fixed at construction, and the scroll itself is left to
 * MessagingFragment.scrollAfterLayoutChange.
 */
package com.gartebex.chat.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ScrollOnLayoutChangeListener implements View.OnLayoutChangeListener {
    public final RecyclerView recyclerView;
    public final MessagingFragment fragment;

    public ScrollOnLayoutChangeListener(RecyclerView recyclerView, MessagingFragment messagingFragment) {
        this.recyclerView = recyclerView;
        this.fragment = messagingFragment;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        RecyclerView recyclerView = this.recyclerView;
        MessagingFragment messagingFragment = this.fragment;
        int initialValue = MessagingFragment.INITIAL_VALUE;
        // A positive diff means the bottom moved up. For example, if the bottom goes from 1800 to
        // 1100, diff is 700; if it goes from 1100 back to 1800, diff is -700. Zero means no
        // vertical change at the bottom, so nothing is posted.
        int diff = oldBottom - bottom;
        if (Math.abs(diff) > 0) {
            // Posting defers the scroll until after the current layout callback returns, rather
            // than scrolling while layout is still in progress.
            recyclerView.post(() -> MessagingFragment.scrollAfterLayoutChange(diff, messagingFragment, recyclerView));
        }
    }
}
