/*
 * Hands Moxy a new MapImplementationViewState on every call for MapImplementationPresenter's view
 * state.
 */
package com.gartebex.ui.common.map.mapImplementation

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `MapImplementationPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = MapImplementationViewState()
}
