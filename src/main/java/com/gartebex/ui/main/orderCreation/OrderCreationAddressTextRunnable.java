/*
 * Deferred check on an address label that replaces long text with a plural count of addresses.
 */
package com.gartebex.ui.main.orderCreation;

import android.widget.TextView;

import com.gartebex.client.istrinskoetaxi.R;

/**
 * getLineCount is only meaningful once the label has been laid out; if run earlier it reports zero
 * and the text stays as is.
 */
public final class OrderCreationAddressTextRunnable implements Runnable {
    public final TextView addressTextView;
    public final OrderCreationMapFragment fragment;
    /**
     * Picks the plural form and fills its format argument, so a count of 3 with text wrapping to 4
     * lines yields the plural string for 3.
     */
    public final int pluralCount;

    public OrderCreationAddressTextRunnable(TextView destinationAddressTextView, OrderCreationMapFragment fragment, int pluralCount) {
        this.addressTextView = destinationAddressTextView;
        this.fragment = fragment;
        this.pluralCount = pluralCount;
    }

    @Override
    public void run() {
        // Replace the address text with a count when it takes more than three lines
        if (addressTextView.getLineCount() > 3)
            addressTextView.setText(fragment.getResources().getQuantityString(R.plurals.plurals_address, pluralCount, pluralCount));
    }
}
