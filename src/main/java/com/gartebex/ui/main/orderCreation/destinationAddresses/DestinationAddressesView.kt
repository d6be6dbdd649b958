/*
 * Moxy view contract for showing the destination address list.
 */
package com.gartebex.ui.main.orderCreation.destinationAddresses

import com.gartebex.model.Address2
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * AddToEndSingleStrategy keeps only the last call of each command and replays it when a view
 * reattaches.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface DestinationAddressesView : MvpView {

    fun showAddresses(addresses: List<Address2>, isEditable: Boolean, isMultiple: Boolean)

}
