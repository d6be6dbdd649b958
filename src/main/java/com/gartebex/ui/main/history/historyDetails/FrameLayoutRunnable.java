/*
 * Runnable that holds one FrameLayout and, when run, passes it to ViewExtensionsKt.show; it can be
 * posted to run later on a handler or view.
 */
package com.gartebex.ui.main.history.historyDetails;

import android.widget.FrameLayout;

import com.gartebex.util.ViewExtensionsKt;

public final class FrameLayoutRunnable implements Runnable {
    public final FrameLayout layout;

    public FrameLayoutRunnable(FrameLayout frameLayout) {
        this.layout = frameLayout;
    }

    @Override
    public final void run() {
        FrameLayout frameLayout = this.layout;
        int i = HistoryDetailsFragment.defaultState;
        ViewExtensionsKt.show(frameLayout);
    }
}
