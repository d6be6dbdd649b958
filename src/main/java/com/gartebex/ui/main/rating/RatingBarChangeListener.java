/*
 * Forwards rating-bar changes to the rating fragment's presenter as whole numbers.
 */
package com.gartebex.ui.main.rating;

import android.widget.RatingBar;

import kotlin.jvm.internal.Intrinsics;

public final class RatingBarChangeListener implements RatingBar.OnRatingBarChangeListener {

    public final RatingFragment fragment;

    public RatingBarChangeListener(RatingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        final RatingFragment fragment = this.fragment;
        final int DEFAULT_VALUE = RatingFragment.DEFAULT_VALUE;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // The cast truncates, so 3.5 stars reaches the presenter as 3. Because fromUser is
        // ignored, programmatic changes are forwarded too.
        fragment.getPresenter().onRatingChanged((int) rating);
    }
}
