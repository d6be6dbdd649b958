/*
 * Calls onConfirmClicked on the rating fragment's presenter for each click. The clicked view is
 * unused, and a null fragment fails the Kotlin null check before any presenter call.
 */
package com.gartebex.ui.main.rating;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class RatingConfirmClickListener implements View.OnClickListener {

    public final RatingFragment fragment;

    public RatingConfirmClickListener(RatingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        final RatingFragment fragment = this.fragment;
        final int i = RatingFragment.DEFAULT_VALUE;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.getPresenter().onConfirmClicked();
    }
}
