/*
 * Click handler that passes one bound address to the adapter's callback.
 */
package com.gartebex.ui.main.orderCreation.destinationAddresses

import android.view.View
import com.gartebex.model.Address2

internal class AddressClickAction(
    private val owner: DestinationAddressesAdapter,
    private val address: Address2
) : Function1<View, Unit> {

    /**
     * The address is fixed when the action is built, so each row needs its own instance.
     */
    override fun invoke(v: View): Unit =
        owner.callback.onAddressClicked(address)
}
