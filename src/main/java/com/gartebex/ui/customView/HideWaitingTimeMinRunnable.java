/*
 * When run, passes the MapPinView's pinWaitingTimeMinTextView child to hideView with the flag set
 * to true.
 */
package com.gartebex.ui.customView;

import com.gartebex.client.istrinskoetaxi.R;
import com.gartebex.util.ViewExtensionsKt;

public final class HideWaitingTimeMinRunnable implements Runnable {
    public final MapPinView pinView;

    public HideWaitingTimeMinRunnable(MapPinView pinView) {
        this.pinView = pinView;
    }

    @Override
    public final void run() {
        ViewExtensionsKt.hideView(pinView.findCachedViewById(R.id.pinWaitingTimeMinTextView), true);
    }
}
