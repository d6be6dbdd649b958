/*
 * Click handler that turns any tap on its view into a back-press request on the order completion
 * fragment's presenter.
 */
package com.gartebex.ui.main.orderCompletion;

import android.view.View;

public final class OrderCompletionClickListener implements View.OnClickListener {

    public final OrderCompletionFragment fragment;

    public OrderCompletionClickListener(OrderCompletionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.getPresenter().onBackPressClicked();
    }
}
