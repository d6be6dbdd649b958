/*
 * Turns a click on the view it is attached to into the presenter's back handling for the range
 * options fragment.
 */
package com.gartebex.ui.main.orderOptions;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class RangeOptionsClickListener implements View.OnClickListener {
    public final RangeOptionsFragment fragment;

    public RangeOptionsClickListener(RangeOptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        RangeOptionsFragment fragment = this.fragment;
        int defaultCode = RangeOptionsFragment.DEFAULT_CODE;
        // Throws before the presenter is reached if the fragment reference is null.
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.getPresenter().onBackPressed();
    }
}
