/*
 * Puts the MapPinView's overlay children back to a base state by hiding each one, and by setting
 * the scale of the waiting time, waiting minutes and sad image views to zero.
 */
package com.gartebex.ui.customView;

import com.gartebex.client.istrinskoetaxi.R;
import com.gartebex.util.ViewExtensionsKt;

public final class ResetPinLayoutRunnable implements Runnable {
    public final MapPinView pinView;

    public ResetPinLayoutRunnable(MapPinView pinView) {
        this.pinView = pinView;
    }

    @Override
    public final void run() {
        // The steps run in order, one child at a time, and each child view is looked up again
        // through findCachedViewById before it is changed.
        ViewExtensionsKt.hideView(pinView.findCachedViewById(R.id.pinSearchLottieAnimationView), true);
        ViewExtensionsKt.hideView(pinView.findCachedViewById(R.id.pinWaitingTimeTextView), true);
        // Only these three views get scale 0 on both axes; the search animation, background and
        // info layout are hidden but keep whatever scale they had.
        pinView.findCachedViewById(R.id.pinWaitingTimeTextView).setScaleX(0.0F);
        pinView.findCachedViewById(R.id.pinWaitingTimeTextView).setScaleY(0.0F);
        ViewExtensionsKt.hideView(pinView.findCachedViewById(R.id.pinWaitingTimeMinTextView), true);
        pinView.findCachedViewById(R.id.pinWaitingTimeMinTextView).setScaleX(0.0F);
        pinView.findCachedViewById(R.id.pinWaitingTimeMinTextView).setScaleY(0.0F);
        ViewExtensionsKt.hideView(pinView.findCachedViewById(R.id.pinSadImageView), true);
        pinView.findCachedViewById(R.id.pinSadImageView).setScaleX(0.0F);
        pinView.findCachedViewById(R.id.pinSadImageView).setScaleY(0.0F);
        ViewExtensionsKt.hideView(pinView.findCachedViewById(R.id.backgroundPinImageView), true);
        ViewExtensionsKt.hideView(pinView.findCachedViewById(R.id.pinInfoConstraintLayout), true);
    }
}
