/*
 * View contract for a geocoding tab; under AddToEndSingleStrategy only the latest showAddresses
 * call is kept and replayed to a reattached view.
 */
package com.gartebex.ui.main.geocodingScreen.tabGeocoding

import com.gartebex.model.ClientAddress
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(value = AddToEndSingleStrategy::class)
interface TabGeocodingView : MvpView {
    fun showAddresses(
            screenKey: String?,
            tabType: Int?,
            addressList: List<ClientAddress>
    )
}
