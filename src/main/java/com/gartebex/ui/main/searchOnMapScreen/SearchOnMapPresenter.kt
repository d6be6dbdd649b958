/*
 * Runs a map screen where the user picks an address by moving the map under a center pin, then
 * returns that address to whichever screen opened this one. The data passed to setScreenData
 * decides the flow: navigateBack matches its previousScreenKey against the companion keys to
 * choose which use case stores the address and how the router leaves. Location fixes from the base
 * MapPresenter are kept in lastLocation and replace the position of each selected address.
 * attachView and onFirstViewAttach read screenData, so data set after the view attaches does not
 * affect those steps.
 */
package com.gartebex.ui.main.searchOnMapScreen

import android.location.Location
import com.gartebex.eventbus.AddressSink
import com.gartebex.eventbus.EventBus
import com.gartebex.domain.ActiveOrderApi
import com.gartebex.domain.Marker
import com.gartebex.domain.RouteApi
import com.gartebex.domain.TripStateApi
import com.gartebex.repository.impl.AddressSource
import com.gartebex.repository.impl.ServiceInfoRepository
import com.gartebex.mapping.toLocation
import com.gartebex.model.ClientAddress
import com.gartebex.model.MapRectangle
import com.gartebex.model.MyAddress
import com.gartebex.model.Point2
import com.gartebex.model.ServiceKind
import com.gartebex.ui.common.map.MapPresenter
import com.gartebex.ui.navigation.MyAddressDetailsScreen
import com.gartebex.ui.navigation.OneScreenOrderCreation
import com.gartebex.ui.navigation.OrderCreationScreen
import com.gartebex.ui.navigation.ProcessingDestinationAddressesScreen
import com.gartebex.ui.navigation.Screens
import com.gartebex.ui.navigation.SearchOnMapScreenData
import ru.terrakok.cicerone.Router
import moxy.InjectViewState

@InjectViewState
class SearchOnMapPresenter(
	private val router: Router,
	private val serviceUseCase: Marker,
	private val locationUseCase: AddressSource,
	private val orderUseCase: TripStateApi,
	private val orderProcessingUseCase: ActiveOrderApi,
	private val rxBusCommon: EventBus,
	private val myAddressesUseCase: RouteApi
) : MapPresenter<SearchOnMapView>(
	myAddressesUseCase,
	serviceUseCase,
	locationUseCase,
	rxBusCommon,
	router
) {

	/**
	 * Null until setScreenData runs; while null, navigateBack takes its else branch and, with a
	 * selected address, saves it as the driver address and moves forward to order creation.
	 */
	private var screenData: SearchOnMapScreenData? = null
	/**
	 * Most branches of navigateBack skip saving and routing while this is null; only the departure
	 * flow still routes.
	 */
	private var clientAddress: ClientAddress? = null
	private var lastLocation: Location? = null
	/**
	 * True from the first onStart until the first location fix arrives; while true, a selected
	 * address updates its text but is not shown.
	 */
	private var isLocationRequested = false
	private var isSetupDone = false
	private val hasBackAction = true

	/**
	 * hasBackAction never changes from true, so this presenter always asks the base class to track
	 * location.
	 */
	override fun shouldTrackLocation(): Boolean = hasBackAction

	override fun onStart() {
		super.onStart()
		// The view setup runs once per presenter instance, even if onStart is called again.
		if (!isSetupDone) {
			isSetupDone = true
			isLocationRequested = true
			viewState.run {
				hideMarker()
				showSearchPanel()
				showBottomSheet()
				showCenterPin()
				enableMapGestures()
			}
		}
	}

	override fun onMapScrolled(
		position: Int,
		total: Int
	) {
		viewState.updateMapZoom(position, total)
	}

	override fun onMapTapped() {
		super.onMapTapped()
		val location = locationUseCase.getCurrentLocation()
		val lastKnownLocation = locationUseCase.getLastKnownLocation()
		viewState.setCurrentLocation(lastKnownLocation)
		showLocationOnViewState(location)
	}

	override fun onLocationUpdatedWithData(
		location: Location,
		rectangle: MapRectangle?
	) {
		super.onLocationUpdatedWithData(
			location,
			rectangle
		)
		// Every fix is the point where the map stopped; it overrides the geocoded coordinates in
		// onClientAddressSelected. Only the first fix after showing runs the setup below.
		lastLocation = location
		if (isLocationRequested) {
			isLocationRequested = false
			val lastKnownLocation = locationUseCase.getLastKnownLocation()
			viewState.run {
				setUserLocation(lastKnownLocation)
				showLoader()
				hideLoader()
				hideNetworkError()
			}
			if (screenData?.previousScreenKey == PREVIOUS_SCREEN_KEY) {
				subscribe(
					(serviceUseCase as ServiceInfoRepository).observePaymentMethods(),
					{ serviceKind: ServiceKind ->
						viewState.run {
							// Kind "stub" reopens the address picker, using the kind's label as
							// the search query; any other kind puts the pin back and shows an
							// error.
							if (serviceKind.kind == KIND_STUB) {
								serviceKind.label?.let { setSearchQuery(it) }
								showAddressPicker()
							} else {
								showCenterPin()
								showError()
							}
						}
					},
					{ throwable: Throwable -> timber.log.Timber.e(throwable) })

			}
		}
	}

	override fun onClientAddressSelected(clientAddress: ClientAddress) {
		// The point where the map stopped takes precedence over the geocoded coordinates
		lastLocation?.let { location ->
			clientAddress.clientAddress.position = Point2(
				location.latitude,
				location.longitude
			)
		}
		this.clientAddress = clientAddress
		val addressText = clientAddress.clientAddress.displayName
		viewState.run {
			setAddressText(addressText)
			// Before the first fix, the text is set but the address card stays hidden; the card
			// appears on a later selection.
			if (!isLocationRequested) showClientAddress()
		}
	}

	override fun onError(throwable: Throwable) {
		timber.log.Timber.e(throwable)
	}

	override fun attachView(view: SearchOnMapView?) {
		super.attachView(view)
		// Checks the current service key directly rather than waiting for a subscription, so a
		// reattached view from the departure flow gets the picker again at once.
		if ((serviceUseCase as ServiceInfoRepository).getServiceKey() == KIND_STUB &&
			screenData?.previousScreenKey == PREVIOUS_SCREEN_KEY
		) {
			viewState.run {
				(serviceUseCase as ServiceInfoRepository).getServiceTitle()?.let { setSearchQuery(it) }
				showAddressPicker()
			}
		}
	}

	override fun onFirstViewAttach() {
		super.onFirstViewAttach()
		screenData?.previousScreenKey?.let { restoreScreen(it) }
	}

	override fun detachView(view: SearchOnMapView?) {
		super.detachView(view)
		// Runs on every detach, not only on destroy, so whatever disposables() holds is cleared
		// whenever the view goes away.
		disposables().clear()
	}

	fun previousScreenKey(): String? = screenData?.previousScreenKey

	fun closeRouter() = router.exit()

	fun navigateBack() {
		// Each branch needs a selected address to store it; only the departure branch routes
		// without one.
		when (screenData?.previousScreenKey) {
			NAME_SCREEN_MY_ADDRESS_GEOCODING -> {
				// Here the address is wrapped in a new MyAddress with id 0 and an empty name, and
				// that screen replaces this one; otherwise the screen data's own MyAddress
				// receives the address and the router goes back to its details.
				if (screenData?.backToScreenKey == NAME_SCREEN_MY_ADDRESS) {
					clientAddress?.let { clientAddress ->
						router.replaceScreen(
							MyAddressDetailsScreen(
								MyAddress(
									0L,
									"",
									clientAddress
								)
							)
						)
					}
				} else {
					screenData?.myAddress?.let { myAddress ->
						clientAddress?.let { clientAddress ->
							myAddress.setClientAddress(clientAddress)
							router.backTo(MyAddressDetailsScreen(myAddress))
						}
					}
				}
			}

			// The departure address becomes the current location, is posted on the event bus and
			// stored on the order. If a position was given, the router returns to order creation;
			// otherwise it opens order creation anew.
			PREVIOUS_SCREEN_KEY -> screenData?.let { screenData ->
				clientAddress?.let { clientAddress ->
					clientAddress.clientAddress.position?.let {
						locationUseCase.setCurrentLocation(it.toLocation())
					}
					rxBusCommon.post(AddressSink(clientAddress.clientAddress))
					orderUseCase.setClientAddress(clientAddress)
				}
				if (screenData.currentAddressPosition != null) {
					router.backTo(OrderCreationScreen())
				} else {
					router.navigateTo(OrderCreationScreen())
				}
			}

			// Stores the address as the pickup, then goes back to the destination list screen
			// built with id 0 and an empty list.
			NAME_SCREEN_PROCESSING_ADDRESS_DESTINATION -> clientAddress?.let { clientAddress ->
				orderProcessingUseCase.setPickupAddress(clientAddress)
				router.backTo(
					ProcessingDestinationAddressesScreen(
						0L,
						emptyList()
					)
				)
			}

			else -> clientAddress?.let { clientAddress ->
				screenData?.currentAddressPosition?.let { currentAddressPosition ->
					orderUseCase.setAddress(
						currentAddressPosition,
						clientAddress
					)
					// With no backToScreenKey this falls back to order creation. Example: position
					// 2 and a null key give setAddress(2, address), then
					// backTo(Screens.createFrom("orderCreationScreenFragment")).
					router.backTo(
						Screens.createFrom(
							screenData?.backToScreenKey ?: NAME_SCREEN_ORDER_CREATION
						)
					)
				} ?: run {
					// Without a position the address becomes the driver address. A null or unknown
					// backToScreenKey navigates forward rather than back.
					orderUseCase.setDriverAddress(clientAddress)
					when (screenData?.backToScreenKey) {
						NAME_SCREEN_ONE_SCREEN_ORDER_CREATION ->
							router.backTo(OneScreenOrderCreation())

						NAME_SCREEN_ORDER_CREATION ->
							router.backTo(OrderCreationScreen())

						else ->
							router.navigateTo(OrderCreationScreen())
					}
				}
			}
		}
	}

	/**
	 * Uses the last known location both to move the map and to place the user marker, then repeats
	 * the departure-flow subscription from onLocationUpdatedWithData.
	 */
	fun refreshCurrentLocation() {
		val location = locationUseCase.getLastKnownLocation()
		showLocationOnViewState(location)
		viewState.setUserLocation(location)
		if (screenData?.previousScreenKey == PREVIOUS_SCREEN_KEY) {
			subscribe(
				(serviceUseCase as ServiceInfoRepository).observePaymentMethods(),
				{ serviceKind: ServiceKind ->
					viewState.run {
						if (serviceKind.kind == KIND_STUB) {
							serviceKind.label?.let { setSearchQuery(it) }
							showAddressPicker()
						} else {
							showCenterPin()
							showError()
						}
					}
				},
				{ throwable: Throwable -> timber.log.Timber.e(throwable) })
		}
	}

	fun setScreenData(screenData: SearchOnMapScreenData?) {
		// Mutates the passed object. Example: -1 becomes null; null reads as 0, is not below 0,
		// and stays null; 0 stays 0.
		screenData?.let {
			// Negative positions are treated as unset
			if ((it.currentAddressPosition ?: 0) < 0) it.currentAddressPosition = null
		}
		this.screenData = screenData
	}

	/**
	 * Screen keys are compared with screenData's previousScreenKey and backToScreenKey; KIND_STUB
	 * is compared with the service kind and the service key.
	 */
	companion object {

		private const val PREVIOUS_SCREEN_KEY = "addressDepartureFragment"
		private const val KIND_STUB = "stub"
		private const val NAME_SCREEN_PROCESSING_ADDRESS_DESTINATION =
			"processingAddressDestinationFragment"
		private const val NAME_SCREEN_MY_ADDRESS_GEOCODING = "myAddressGeocodingFragment"
		private const val NAME_SCREEN_MY_ADDRESS = "myAddressFragment"
		private const val NAME_SCREEN_ORDER_CREATION = "orderCreationScreenFragment"
		private const val NAME_SCREEN_ONE_SCREEN_ORDER_CREATION = "oneScreenOrderCreationFragment"

	}
}
