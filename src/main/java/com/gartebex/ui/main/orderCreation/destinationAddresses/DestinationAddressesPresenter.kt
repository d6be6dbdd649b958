/*
 * Drives the destination address list. On attach it pushes the trip addresses and two flags to the
 * view. It turns edits, moves and removals into calls on the trip state, or into navigation to the
 * address screen.
 */
package com.gartebex.ui.main.orderCreation.destinationAddresses

import com.gartebex.model.Address2
import com.gartebex.domain.Marker
import com.gartebex.domain.TripStateApi
import com.gartebex.ui.common.base.BasePresenter
import com.gartebex.ui.navigation.AddressDestinationScreen
import com.gartebex.ui.navigation.GeocodingScreenData

import ru.terrakok.cicerone.Router

import moxy.InjectViewState

@InjectViewState
class DestinationAddressesPresenter(
	private val orderUseCase: TripStateApi, private val serviceUseCase: Marker,
	private val router: Router,
) :
	BasePresenter<DestinationAddressesView>() {

	override fun attachView(view: DestinationAddressesView) {
		super.attachView(view)
		viewState.showAddresses(orderUseCase.getTripAddresses(), !orderUseCase.isCancelled(), serviceUseCase.isNotAdvanced())
	}

	fun editAddress(address: Address2) {
		val geocodingScreenData = createGeocodingScreenData().apply {
			// indexOf uses equality and gives the first matching position, or -1 when the address
			// is not in the trip.
			currentAddressPosition = orderUseCase.getTripAddresses().indexOf(address)
			selectedAddress = address.displayName
		}
		router.navigateTo(AddressDestinationScreen(geocodingScreenData))
	}

	fun moveAddress(fromPosition: Int, toPosition: Int) {
		orderUseCase.setRange(fromPosition, toPosition)
	}

	fun removeAddress(position: Int) {
		// This mirrors the adapter: the last remaining address stays when isNotAdvanced is false.
		if (orderUseCase.getTripAddresses().size == 1 && !serviceUseCase.isNotAdvanced()) {
			return
		}
		orderUseCase.removeAddress(position)
	}

	fun goBack() {
		router.exit()
	}

	private fun createGeocodingScreenData() =
		GeocodingScreenData("addressDestinationFragment", "destinationAddressesFragment")

	fun addAddress() {
		val geocodingScreenData = createGeocodingScreenData()
		router.navigateTo(AddressDestinationScreen(geocodingScreenData))
	}
}
