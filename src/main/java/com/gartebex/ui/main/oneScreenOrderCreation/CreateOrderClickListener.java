/*
 * Click handler that turns any tap on its view into a create-order request on the fragment's
 * presenter; the clicked view itself is ignored.
 */
package com.gartebex.ui.main.oneScreenOrderCreation;

import android.view.View;

public final class CreateOrderClickListener implements View.OnClickListener {

    public final OneScreenOrderCreationFragment fragment;

    public CreateOrderClickListener(OneScreenOrderCreationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.getPresenter().onCreateOrderClicked();
    }
}
