/*
 * Click handler that turns any tap on its view into a go-back call on the destination addresses
 * fragment's presenter.
 */
package com.gartebex.ui.main.orderCreation.destinationAddresses;

import android.view.View;

public final class DestinationAddressesClickListener implements View.OnClickListener {

    public final DestinationAddressesFragment fragment;

    public DestinationAddressesClickListener(DestinationAddressesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getPresenter().goBack();
    }
}
