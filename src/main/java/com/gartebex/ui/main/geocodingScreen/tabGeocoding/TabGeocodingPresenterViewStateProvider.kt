/*
 * Supplies Moxy with a new TabGeocodingViewState, which records commands for
 * TabGeocodingPresenter's views and replays them.
 */
package com.gartebex.ui.main.geocodingScreen.tabGeocoding

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Generated code. Do not modify!
class `TabGeocodingPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = TabGeocodingViewState()
}
