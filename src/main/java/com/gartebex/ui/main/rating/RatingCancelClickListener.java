/*
 * Calls onCancelClicked on the rating fragment's presenter for each click. The clicked view is
 * ignored, and a null fragment makes the Kotlin null check throw before the presenter is reached.
 */
package com.gartebex.ui.main.rating;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class RatingCancelClickListener implements View.OnClickListener {

    public final RatingFragment fragment;

    public RatingCancelClickListener(RatingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        final RatingFragment fragment = this.fragment;
        final int i = RatingFragment.DEFAULT_VALUE;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.getPresenter().onCancelClicked();
    }
}
