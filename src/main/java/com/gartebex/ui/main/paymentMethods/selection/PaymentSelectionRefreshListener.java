/*
 * Turns a swipe-to-refresh gesture into a retry of loading payment methods on the fragment's
 * presenter, which is fetched from the fragment each time the gesture fires.
 */
package com.gartebex.ui.main.paymentMethods.selection;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class PaymentSelectionRefreshListener
implements SwipeRefreshLayout.OnRefreshListener {

    public final PaymentSelectionFragment fragment;

    public PaymentSelectionRefreshListener(PaymentSelectionFragment fragment) {this.fragment = fragment;}

    @Override
    public final void onRefresh() {
        fragment.getPresenter().retryLoadPaymentMethods();
    }
}
