/*
 * Click handler that turns any tap on its view into a navigate-back call on the order creation map
 * fragment's presenter.
 */
package com.gartebex.ui.main.orderCreation;

import android.view.View;

public final class OrderCreationClickListener implements View.OnClickListener {

    public final OrderCreationMapFragment fragment;

    public OrderCreationClickListener(OrderCreationMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.getPresenter().navigateBack();
    }
}
