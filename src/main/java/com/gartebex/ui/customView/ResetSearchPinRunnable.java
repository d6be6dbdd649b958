/*
 * Stops the pin's search animation and shows the small pin image again.
 */
package com.gartebex.ui.customView;

import com.airbnb.lottie.LottieAnimationView;
import com.gartebex.client.istrinskoetaxi.R;
import com.gartebex.util.ViewExtensionsKt;

public final class ResetSearchPinRunnable implements Runnable {
    public final MapPinView pinView;

    public ResetSearchPinRunnable(MapPinView pinView) {
        this.pinView = pinView;
    }

    @Override
    public final void run() {
        ((LottieAnimationView) pinView.findCachedViewById(R.id.pinSearchLottieAnimationView)).cancelAnimation();
        // Afterwards the small pin image is shown again.
        ViewExtensionsKt.show(pinView.findCachedViewById(R.id.smallPinImageView));
    }
}
