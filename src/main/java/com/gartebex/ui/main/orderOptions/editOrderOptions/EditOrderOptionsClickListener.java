/*
 * Turns a click on the view it is attached to into a request to the edit order options presenter
 * to open order processing.
 */
package com.gartebex.ui.main.orderOptions.editOrderOptions;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class EditOrderOptionsClickListener implements View.OnClickListener {
    public final EditOrderOptionsFragment fragment;

    public EditOrderOptionsClickListener(EditOrderOptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        EditOrderOptionsFragment fragment = this.fragment;
        int flag = EditOrderOptionsFragment.DEFAULT_INDEX;
        // Throws before the presenter is reached if the fragment reference is null.
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.getPresenter().openOrderProcessing();
    }
}
