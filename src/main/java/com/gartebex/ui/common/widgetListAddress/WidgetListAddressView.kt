/*
 * Declares the single display command for the address list. Under SkipStrategy, a call made while
 * no view is attached is dropped and not replayed.
 */
package com.gartebex.ui.common.widgetListAddress

import com.gartebex.model.ClientAddress
import moxy.MvpView
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(SkipStrategy::class)
interface WidgetListAddressView: MvpView {
    fun showAddresses(addressesList: List<ClientAddress>, showFullAddresses: Boolean)
}
