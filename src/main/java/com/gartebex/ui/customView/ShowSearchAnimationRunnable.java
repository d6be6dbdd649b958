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
        // Cancelled just above and rewound to frame 0 next, so every search plays the animation
        // from its start.
        ViewExtensionsKt.show(pinView.findCachedViewById(R.id.pinSearchLottieAnimationView));
        ((LottieAnimationView) pinView.findCachedViewById(R.id.pinSearchLottieAnimationView)).setFrame(0);
        ((LottieAnimationView) pinView.findCachedViewById(R.id.pinSearchLottieAnimationView)).playAnimation();
        // Every other pin indicator is hidden, so the search animation is the only thing shown
        // inside the pin.
        ViewExtensionsKt.hide(pinView.findCachedViewById(R.id.smallPinImageView), false, 1);
        ViewExtensionsKt.hide(pinView.findCachedViewById(R.id.pinWaitingTimeTextView), false, 1);
        ViewExtensionsKt.hide(pinView.findCachedViewById(R.id.pinWaitingTimeMinTextView), false, 1);
        ViewExtensionsKt.hide(pinView.findCachedViewById(R.id.pinSadImageView), false, 1);
        ViewExtensionsKt.hide(pinView.findCachedViewById(R.id.pinContractorImageView), false, 1);
        // The container and background stay visible; ResetPinLayoutRunnable hides both.
        ViewExtensionsKt.show(pinView.findCachedViewById(R.id.pinInfoConstraintLayout));
        ViewExtensionsKt.show(pinView.findCachedViewById(R.id.backgroundPinImageView));
    }
}
