/*
 * When run, shows the MapPinView's pinSadImageView child.
 */
package com.gartebex.ui.customView;

import com.gartebex.client.istrinskoetaxi.R;
import com.gartebex.util.ViewExtensionsKt;

public final class ShowSadPinRunnable implements Runnable {
    public final MapPinView pinView;

    public ShowSadPinRunnable(MapPinView pinView) {
        this.pinView = pinView;
    }

    @Override
    public final void run() {
        ViewExtensionsKt.show(pinView.findCachedViewById(R.id.pinSadImageView));
    }
}
