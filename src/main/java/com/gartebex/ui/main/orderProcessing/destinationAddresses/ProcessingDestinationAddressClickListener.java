/*
 * Sends every click to the destination-address fragment's presenter to save the addresses. The
 * clicked view is ignored.
 */
package com.gartebex.ui.main.orderProcessing.destinationAddresses;

import android.view.View;

public final class ProcessingDestinationAddressClickListener implements View.OnClickListener {
    public final ProcessingDestinationAddressFragment fragment;

    @Override
    public final void onClick(View v) {
        // The presenter is fetched from the fragment on each click, not once when the listener is
        // built.
        fragment.getPresenter().saveAddresses();
    }

    public ProcessingDestinationAddressClickListener(ProcessingDestinationAddressFragment fragment) {
        this.fragment = fragment;
    }
}
