/*
 * Lists the commands the departure map presenter sends to its view. Moxy keeps the last call of
 * each AddToEndSingle command, the interface default, and replays it to a view that attaches
 * again. SkipStrategy commands run only while a view is attached and are never replayed.
 */
package com.gartebex.ui.main.departureAddressMapScreen

import com.gartebex.model.Driver
import com.gartebex.model.MyAddress
import com.gartebex.ui.common.map.MapMvpView
import com.gartebex.ui.customView.PinState
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface DepartureMapView : MapMvpView, MvpView {
    fun setOrdersVisible(visible: Boolean)
    fun hideCurrentAddress()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setDepartureText(address: String)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showRouteInfo()


    /**
     * Saved addresses that arrive while no view is attached are dropped.
     */
    @StateStrategyType(SkipStrategy::class)
    fun showSavedAddresses(predictions: List<MyAddress>?)

    @StateStrategyType(SkipStrategy::class)
    fun showPermissionRequest()


    /**
     * The pin state is not replayed, so a re-created view shows its default pin until the next
     * update.
     */
    @StateStrategyType(SkipStrategy::class)
    fun showState(state: PinState)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showDefaultState()

    fun hideOrders()

    fun hideRouteHint()

    fun showDrivers()
    /**
     * Under the default strategy, only the latest driver list is replayed.
     */
    fun showOrders(drivers: List<Driver>)

    fun showMyLocation()

    fun setTrackingEnabled(enabled: Boolean)

    fun showSearchingMode()

    fun showPickupMode()

    fun hideAddressError()

    fun hideProgress()

    fun showMapPins()


    fun hideRouteLine()
    fun setMapPadding(horizontal: Int, vertical: Int)

    fun showMessage(message: String)

    @StateStrategyType(SkipStrategy::class)
    fun showLocationProblem()
    @StateStrategyType(SkipStrategy::class)
    fun showLocationDisabled()

    @StateStrategyType(SkipStrategy::class)
    fun showPermissionDenied()


    @StateStrategyType(SkipStrategy::class)
    fun showBackWarning()

    fun showMarker()
    fun hideButton()
}
