/*
 * Switches the MapPinView to its searching look: it restarts the search animation, hides the small
 * pin and the waiting time, sad and contractor views, and shows the info layout and the
 * background.
 */
package com.gartebex.ui.customView;

import com.airbnb.lottie.LottieAnimationView;
import com.gartebex.client.istrinskoetaxi.R;
import com.gartebex.util.ViewExtensionsKt;

public final class ShowSearchAnimationRunnable implements Runnable {
    public final MapPinView pinView;

    public ShowSearchAnimationRunnable(MapPinView pinView) {
        this.pinView = pinView;
    }

    @Override
    public final void run() {
        ((LottieAnimationView) pinView.findCachedViewById(R.id.pinSearchLottieAnimationView)).cancelAnimation();
        // The animation is cancelled first and then set to frame 0 before it plays, so each run
        // starts from the first frame, even if an earlier run was still playing.
        ViewExtensionsKt.show(pinView.findCachedViewById(R.id.pinSearchLottieAnimationView));
        ((LottieAnimationView) pinView.findCachedViewById(R.id.pinSearchLottieAnimationView)).setFrame(0);
        ((LottieAnimationView) pinView.findCachedViewById(R.id.pinSearchLottieAnimationView)).playAnimation();
        // Hides the small pin, the waiting time and waiting minutes text, the sad image and the
        // contractor image, so that none of them shows while the search runs.
        ViewExtensionsKt.hideView(pinView.findCachedViewById(R.id.smallPinImageView), true);
        ViewExtensionsKt.hideView(pinView.findCachedViewById(R.id.pinWaitingTimeTextView), true);
        ViewExtensionsKt.hideView(pinView.findCachedViewById(R.id.pinWaitingTimeMinTextView), true);
        ViewExtensionsKt.hideView(pinView.findCachedViewById(R.id.pinSadImageView), true);
        ViewExtensionsKt.hideView(pinView.findCachedViewById(R.id.pinContractorImageView), true);
        ViewExtensionsKt.show(pinView.findCachedViewById(R.id.pinInfoConstraintLayout));
        ViewExtensionsKt.show(pinView.findCachedViewById(R.id.backgroundPinImageView));
    }
}
