/*
 * Click handler that removes the clicked row from the adapter.
 */
package com.gartebex.ui.main.orderCreation.destinationAddresses

import android.view.View

internal class AdapterPositionClickAction(
    private val owner: DestinationAddressesAdapter,
    private val holder: DestinationAddressesAdapter.AddressViewHolder
) : Function1<View, Unit> {

    /**
     * The position is read at click time, not captured when the action is built.
     */
    override fun invoke(v: View): Unit =
        owner.removeItem(holder.adapterPosition)
}
