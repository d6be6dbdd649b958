/*
 * On click, hides the soft keyboard using the view captured at construction, then asks the order
 * processing presenter to open the orders list.
 */
package com.gartebex.ui.main.orderProcessing;

import android.view.View;

import com.gartebex.util.ViewExtensionsKt;

import kotlin.jvm.internal.Intrinsics;

public final class OrderProcessingHideKeyboardClickListener implements View.OnClickListener {
    public final View view;
    public final OrderProcessingFragment fragment;

    public OrderProcessingHideKeyboardClickListener(View view, OrderProcessingFragment orderProcessingFragment) {
        this.view = view;
        this.fragment = orderProcessingFragment;
    }

    @Override
    public final void onClick(View view) {
        View view_ = this.view;
        OrderProcessingFragment orderProcessingFragment = fragment;
        int defaultState = OrderProcessingFragment.DEFAULT_STATE;
        // Both captured references are checked first, so a null one throws before the keyboard or
        // presenter is touched.
        Intrinsics.checkNotNullParameter(view_, "$view");
        Intrinsics.checkNotNullParameter(orderProcessingFragment, "this$0");
        // Uses the captured view, not the clicked one passed to onClick.
        ViewExtensionsKt.hideKeyboard(view_);
        orderProcessingFragment.getPresenter().openOrdersList();
    }
}
