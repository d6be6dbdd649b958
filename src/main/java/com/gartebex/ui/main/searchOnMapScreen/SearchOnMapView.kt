/*
 * Lists the commands SearchOnMapPresenter sends to the address-search map screen, on top of the
 * shared map view contract.
 */
package com.gartebex.ui.main.searchOnMapScreen

import com.gartebex.ui.common.map.MapMvpView
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * Under AddToEndSingleStrategy, Moxy keeps only the latest call of each command and replays them
 * to a reattached view.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface SearchOnMapView : MapMvpView, MvpView {

	fun setAddressText(text: String)

	fun showClientAddress()

	fun setSearchQuery(query: String)

	fun showAddressPicker()

	fun showSearchPanel()

	fun hideMarker()

	fun updateMapZoom(
		position: Int,
		total: Int
	)

	fun showLoader()

	fun hideLoader()

	fun showError()

	fun hideNetworkError()

	fun showCenterPin()

	fun showBottomSheet()

	fun enableMapGestures()
}
