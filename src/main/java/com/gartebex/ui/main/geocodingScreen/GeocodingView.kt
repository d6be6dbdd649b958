/*
 * Commands the presenter sends to the geocoding screen. Under Moxy's AddToEndSingleStrategy the
 * latest call of each command is kept and replayed when a view attaches again; the three
 * SkipStrategy commands reach only a view attached at that moment and are not kept.
 */
package com.gartebex.ui.main.geocodingScreen

import com.gartebex.model.ClientAddress
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface GeocodingView : MvpView {
    @StateStrategyType(SkipStrategy::class)
    fun showMessage(message: String)
    @StateStrategyType(SkipStrategy::class)
    fun showAddressesLoading()
    @StateStrategyType(SkipStrategy::class)
    fun hideAddressesLoading()
    fun showEmptyState()
    fun showError()
    fun showAddresses(addresses: List<ClientAddress>)
    fun showAddressInput(text: String, showPickOnMap: Boolean)
    fun hideKeyboard()
    fun setSearchOnMapVisible(isVisible: Boolean)
    fun closeScreen()
}
