/*
 * Sends a click on the view it is attached to to the order processing presenter as a request to
 * open the chat.
 */
package com.gartebex.ui.main.orderProcessing;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class OrderProcessingPrimaryClickListener implements View.OnClickListener {
    public final OrderProcessingFragment fragment;

    public OrderProcessingPrimaryClickListener(OrderProcessingFragment orderProcessingFragment) {
        fragment = orderProcessingFragment;
    }

    @Override
    public final void onClick(View view) {
        OrderProcessingFragment orderProcessingFragment = fragment;
        int defaultState = OrderProcessingFragment.DEFAULT_STATE;
        // Throws before openChat is reached if the fragment reference is null.
        Intrinsics.checkNotNullParameter(orderProcessingFragment, "this$0");
        orderProcessingFragment.getPresenter().openChat();
    }
}
