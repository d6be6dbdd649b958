/*
 * Gives Moxy a new SearchOnMapViewState to hold the commands for SearchOnMapPresenter's view.
 */
package com.gartebex.ui.main.searchOnMapScreen

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `SearchOnMapPresenter$$ViewStateProvider` : ViewStateProvider() {

	override fun getViewState(): MvpViewState<out MvpView> = SearchOnMapViewState()
}
