/*
 * When run, passes the MapPinView's pinWaitingTimeTextView child to hideView with the flag set to
 * true.
 */
package com.gartebex.ui.customView;

import com.gartebex.client.istrinskoetaxi.R;
import com.gartebex.util.ViewExtensionsKt;

public final class ResetWaitingTimeRunnable implements Runnable {
    public final MapPinView pinView;

    public ResetWaitingTimeRunnable(MapPinView pinView) {
        this.pinView = pinView;
    }

    @Override
    public final void run() {
        ViewExtensionsKt.hideView(pinView.findCachedViewById(R.id.pinWaitingTimeTextView), true);
    }
}
