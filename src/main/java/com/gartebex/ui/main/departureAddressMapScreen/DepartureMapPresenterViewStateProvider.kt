/*
 * Gives Moxy a new DepartureMapViewState as the view state for DepartureMapPresenter.
 */
package com.gartebex.ui.main.departureAddressMapScreen

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `DepartureMapPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> =
        DepartureMapViewState()
}
