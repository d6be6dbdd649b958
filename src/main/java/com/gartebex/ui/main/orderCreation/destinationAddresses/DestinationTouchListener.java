/*
 * Touch handler for an address row that begins a drag through the adapter's callback when the row
 * is first pressed.
 */
package com.gartebex.ui.main.orderCreation.destinationAddresses;

import android.view.MotionEvent;
import android.view.View;

public final class DestinationTouchListener implements View.OnTouchListener {

    public final DestinationAddressesAdapter owner;
    public final DestinationAddressesAdapter.AddressViewHolder holder;

    public DestinationTouchListener(DestinationAddressesAdapter owner, DestinationAddressesAdapter.AddressViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Start dragging the row as soon as it is pressed
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            owner.getCallback().onStartDrag(holder);
        }
        // Returning false leaves the event unconsumed, so the view's own touch and click handling
        // still run after the drag starts.
        return false;
    }
}
