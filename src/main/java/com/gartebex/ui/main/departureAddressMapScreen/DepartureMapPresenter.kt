/*
 * Runs the departure-address map screen: it reacts to view lifecycle, location updates and
 * client-address events, draws the results through DepartureMapView, and moves between screens
 * with the Cicerone router. The flags started, paused, loggedIn and ordersEmpty are shared by
 * every handler and decide which view commands are sent. attachView reads the login state and
 * subscribes to saved routes and orders. onFirstViewAttach subscribes to the location stream and
 * to ClientAddressHolder events. The address held from such an event is used once, by the next
 * onClientAddressSelected. onStart and onStop switch paused, and the first location update after a
 * pause clears it.
 */
package com.gartebex.ui.main.departureAddressMapScreen

import android.annotation.SuppressLint
import android.location.Location
import com.gartebex.chat.getSingle
import com.gartebex.domain.ActiveOrderApi
import com.gartebex.domain.Identifiable
import com.gartebex.domain.Marker
import com.gartebex.domain.OrderRepository
import com.gartebex.domain.ProfileStore
import com.gartebex.domain.RouteApi
import com.gartebex.domain.TripStateApi
import com.gartebex.eventbus.ClientAddressHolder
import com.gartebex.eventbus.EventBus
import com.gartebex.mapping.toLocation
import com.gartebex.model.coordinates.Coordinates
import com.gartebex.model.ClientAddress
import com.gartebex.model.MapRectangle
import com.gartebex.model.MyAddress
import com.gartebex.model.OrderMode
import com.gartebex.model.Point2
import com.gartebex.model.ServiceKind
import com.gartebex.repository.impl.AddressSource
import com.gartebex.repository.impl.DriverStatusRepository
import com.gartebex.repository.impl.ServiceInfoRepository
import com.gartebex.ui.common.map.MapPresenter
import com.gartebex.ui.customView.PinState
import com.gartebex.ui.navigation.AddressDepartureScreen
import com.gartebex.ui.navigation.AddressDestinationScreen
import com.gartebex.ui.navigation.AgreementScreen
import com.gartebex.ui.navigation.GeocodingScreenData
import com.gartebex.ui.navigation.OrderCreationScreen
import com.gartebex.ui.navigation.OrdersListScreen
import ru.terrakok.cicerone.Router
import ru.terrakok.cicerone.android.support.SupportAppScreen
import timber.log.Timber
import moxy.InjectViewState

@InjectViewState
class DepartureMapPresenter constructor(
    private val locationUseCase: AddressSource,
    private val serviceUseCase: Marker,
    private val driversUseCase: Identifiable,
    private val router: Router,
    private val rxBusCommon: EventBus,
    private val estimationsUseCase: OrderRepository,
    private val profileUseCase: ProfileStore,
    private val orderUseCase: TripStateApi,
    private val permissionUseCase: DriverStatusRepository,
    private val orderProcessingUseCase: ActiveOrderApi,
    private val myAddressesUseCase: RouteApi

) : MapPresenter<DepartureMapView>(myAddressesUseCase, serviceUseCase, locationUseCase, rxBusCommon, router) {

    /**
     * Set once by the first onStart and never reset here, so a later attachView calls loadOrders
     * only after that first start.
     */
    private var started = false
    /**
     * Last zoom passed to setZoom; it starts at 0 until the view reports one.
     */
    private var zoomLevel: Float = 0.toFloat()
    /**
     * Written only by the getOrders stream; an error leaves it at its previous value. It enables
     * tracking and steers back handling and openOrders.
     */
    private var ordersEmpty = false
    private var loggedIn = false
    /**
     * Set by showCurrentLocation and cleared only by the "same" service branch.
     */
    private var departureChanged = false
    /**
     * Starts true so that the first onStart shows the map modes; onStop sets it, and onStart or
     * the next location update clears it.
     */
    private var paused = true

    /**
     * Address held from a ClientAddressHolder event. It wins over the argument of the next
     * onClientAddressSelected and is cleared there.
     */
    private var clientAddress: ClientAddress? = null
    override fun shouldResetLocation(): Boolean
        = true

    override fun shouldTrackLocation(): Boolean {
        return true
    }

    @SuppressLint("CheckResult")
    override fun attachView(view: DepartureMapView) {
        super.attachView(view)

        // Read on every attach, so a login or logout between attaches changes which subscriptions
        // are made.
        loggedIn = profileUseCase.isLoggedIn

        if (loggedIn) {
            subscribe(
                myAddressesUseCase.getRoutes(),
                { addressesList -> viewState.showSavedAddresses(addressesList) },
                { throwable -> Timber.e(throwable) }
            )

            // Both the success and the error callback call refreshView, so the search or pickup
            // mode is applied even when orders fail to load.
            subscribe(
                orderProcessingUseCase.getOrders(), { orders ->
                    ordersEmpty = orders.isEmpty()
                    refreshView()
                }
            ) { error ->
                Timber.e(error)
                refreshView()
            }
            // Before the first onStart, orders load only from the "service" branch of
            // onClientAddressSelected.
            if (started) {
                loadOrders()
            }
        } else {
            refreshView()
        }
    }

    /**
     * A failed load shows an empty driver list rather than an error.
     */
    private fun loadOrders() {
        subscribe(
            driversUseCase.getSingle(),
            { viewState.showOrders(it) },
            { viewState.showOrders(emptyList()) })
    }

    override fun detachView(view: DepartureMapView) {
        super.detachView(view)
        // Disposes the base presenter's position subscription, if one exists, so no position
        // updates reach a detached view.
        positionDisposable?.dispose()
    }

    /**
     * Tracking is enabled only for a logged-in user with no orders; for example, loggedIn true
     * with one order disables tracking. Logged-out users have orders hidden.
     */
    private fun refreshView() {
        val view = viewState
        view.setOrdersVisible(loggedIn)
        if (loggedIn) {
            view.setTrackingEnabled(ordersEmpty)
            view.showSearchingMode()
        } else {
            view.hideOrders()
        }
        // The cast requires the injected Marker to be a ServiceInfoRepository.
        if ((serviceUseCase as ServiceInfoRepository).getServiceKey() == "stub") {
            view.hideAddressError()
        }

    }

    override fun onClientAddressSelected(clientAddress: ClientAddress) {
        // The held event address takes precedence, and clearing it makes it apply to this call
        // only.
        val address = this.clientAddress ?: clientAddress
        this.clientAddress = null

        val location = locationUseCase.getCurrentLocation()
        // The chosen address always gets the device's current position, whatever position it had
        // before.
        address.clientAddress.position = Point2(location.latitude, location.longitude)
        val clientLocation = orderUseCase.getClientAddress()?.clientAddress?.position?.let {
            it.toLocation()
        }
        // Location.distanceTo returns metres, so the stored address is replaced only if it is
        // missing or more than 50 m away; a stored address 30 m off is kept.
        if (clientLocation == null || clientLocation.distanceTo(location) > 50) {
            orderUseCase.setClientAddress(address)
        }

        val clientAddr = address.clientAddress
        // Without both street and house number, the text is the alias name, else displayName, else
        // empty; with both it reads like "Main, 5".
        val addr = if (clientAddr.getHouseNumberComponent() == null || clientAddr.getStreetComponent() == null) {
            if (clientAddr.getAliasComponent() != null) StringBuilder().apply {
                clientAddr.getAliasComponent()?.let { append(it.name) }
            }.toString() else clientAddr.displayName.orEmpty()
        } else {
            StringBuilder().apply {
                clientAddr.getStreetComponent()?.let { append(it.name) }
                clientAddr.getHouseNumberComponent()?.let { append(", " + it.name) }
            }.toString()
        }
        val view = viewState
        view.setDepartureText(addr)
        if (!paused) {
            view.showRouteInfo()
        }

        // Each service kind emitted is dispatched on its kind string; any kind other than the
        // three handled is ignored.
        subscribe(
            (serviceUseCase as ServiceInfoRepository).observePaymentMethods(),
            { service: ServiceKind ->
                when (service.kind) {

                    "service" -> {
                        // View changes wait for an unpaused screen, but trip resets and order
                        // loading below run either way.
                        if (!paused) {
                            val view1 = viewState
                            view1.showState(PinState.Shown)
                            view1.hideProgress()
                            view1.showDrivers()
                            view1.hideButton()
                            view1.showMyLocation()
                        }
                        val options = service.options
                        if (!options.isNullOrEmpty()) {
                            // The first option's id serves as the tariff. The trip is refreshed,
                            // reset and paused, and then its duration is set, before orders are
                            // counted. The count result picks the pin state in handleErrorCode.
                            val tariffId = options.first().id
                            orderUseCase.refreshTrip()
                            orderUseCase.resetTrip()
                            orderUseCase.pauseTrip()
                            orderUseCase.setTripDuration(tariffId)

                            loadOrders()
                            subscribe(
                                estimationsUseCase.countOrders(tariffId),
                                { errorCode -> handleErrorCode(errorCode) },
                                { Timber.e(it) })
                        } else {
                            loadOrders()
                        }
                    }

                    "same" -> {
                        val view1 = viewState
                        view1.showState(PinState.Shown)
                        // Entering the "same" state clears the flag set by showCurrentLocation.
                        if (departureChanged) {
                            departureChanged = false
                        }
                    }

                    "stub" -> {
                        val view1 = viewState
                        view1.hideAddressError()
                        // A missing label shows no message; the address error is still hidden.
                        service.label?.let { label ->
                            view1.showMessage(label)
                        }
                    }
                    else -> {}
                }
            }, { Timber.e(it) })
    }

    /**
     * A payment card named "contractor" overrides any code. Otherwise -1 gives Sad and any other
     * code waits on it, so 3 gives Waiting(3).
     */
    private fun handleErrorCode(errorCode: Int) {
        val view1 = viewState
        if (orderUseCase.getPaymentCard()?.getName() == "contractor") {
            view1.showState(PinState.Contractor)
        } else if (errorCode == -1) {
            view1.showState(PinState.Sad)
        } else {
            view1.showState(PinState.Waiting(errorCode))
        }
    }


    fun updatePermissionState() {
            val view = viewState
            // The location problem is shown only when a ride is active and payment is cash-only;
            // every other case shows location disabled.
            if (permissionUseCase.isRideActive() && permissionUseCase.isCashOnly()) {
                view.showLocationProblem()
            } else {
                view.showLocationDisabled()
            }
    }




    fun isOrdersEmpty(): Boolean {
        return ordersEmpty
    }

    /**
     * Sets the trip duration from the first service option and stores any selected order marker as
     * the client address. SIMPLE mode then goes to order creation; other modes open destination
     * search, with select-address mode on only for ADVANCED.
     */
    fun openDestination() {

        // A null or empty options list skips navigation entirely.
        val estimate = (serviceUseCase as ServiceInfoRepository).getServiceOptions()?.firstOrNull()

         estimate?.id?.let { estimateId ->

        orderUseCase.setTripDuration(estimateId)

        getSelectedOrderMarker()?.let { orderUseCase.setClientAddress(it) }

        val getServCatj = (serviceUseCase as ServiceInfoRepository).getServiceCategory()
        if (getServCatj == OrderMode.SIMPLE) {
            router.navigateTo(OrderCreationScreen())
            return
        } else {
            val isSelectAddressMode = getServCatj == OrderMode.ADVANCED
            router.navigateTo(
                AddressDestinationScreen(
                    GeocodingScreenData(
                        "addressDestinationFragment",
                        "departureMapFragment",
                        isSelectAddressMode

                    )
                )
            )
        }}
    }

    /**
     * Logged-out users leave the chain, users with no orders exit, and only users with orders
     * reach the orders list.
     */
    fun openOrders() {
        if (!profileUseCase.isLoggedIn) {
            router.finishChain()
            return
        }

        if (ordersEmpty) {
            router.exit()
            return
        }

        router.replaceScreen(OrdersListScreen())
    }

    /**
     * Opens departure search prefilled with searchStr, not in edit mode, and returns to this map
     * fragment.
     */
    fun openDepartureSearch(searchStr: String) {
        router.navigateTo(
            AddressDepartureScreen(
                GeocodingScreenData(
                    "addressDepartureFragment",
                    "departureMapFragment",
                    isEditMode = false,
                    searchString = searchStr

                )
            )
        )
    }

    fun openDestinationSearch() {
        router.navigateTo(
            AddressDestinationScreen(
                GeocodingScreenData(
                    "addressDestinationFragment",
                    "departureMapFragment"
                , isSelectAddressMode = true)

            )
        )
    }

    /**
     * An inactive ride with cash-only asks for permission, and any non-cash-only case shows
     * denial; both set work status true. An active cash-only ride does nothing.
     */
    fun requestPermission() {
        if (!permissionUseCase.isRideActive() && permissionUseCase.isCashOnly()) {
            viewState.showPermissionRequest()
            permissionUseCase.setWorkStatus(true)
        } else if (!permissionUseCase.isCashOnly()) {
            viewState.showPermissionDenied()
                permissionUseCase.setWorkStatus(true)

        }
    }

    fun selectAddress(selectedAddress: MyAddress) {
        val clientAddress = selectedAddress.address
        // The trip is confirmed and the driver address set before the client address is rebuilt.
        orderUseCase.confirmTrip()
        orderUseCase.setDriverAddress(clientAddress)
        // Except under "stub", the order's client address is rebuilt from its own components or,
        // failing that, the first known address. Nothing is set if neither exists.
        if ((serviceUseCase as ServiceInfoRepository).getServiceKey() != "stub") {
            val componentsContainer =
                orderUseCase.getClientAddress()?.clientAddress
                    ?: locationUseCase.getAddresses().firstOrNull()
            if (componentsContainer != null) {
                val clientAddr = ClientAddress(componentsContainer)
                orderUseCase.setClientAddress(clientAddr)
            }
        }

        // Under "stub" the user goes to departure search from the saved-address list; otherwise
        // the user goes straight to order creation.
        val screen: SupportAppScreen =
            if ((serviceUseCase as ServiceInfoRepository).getServiceKey() == "stub") AddressDepartureScreen(
                GeocodingScreenData(
                    "addressDepartureFragment",
                    "myAddressFragment",
                    isSelectAddressMode = false

                )
            ) else OrderCreationScreen(
                "myAddressFragment"
            )

        router.navigateTo(screen)
    }

    override fun onStart() {
        super.onStart()
        // The started guard makes this body run only for the first start, so after an onStop only
        // onLocationUpdatedWithData clears paused.
        if (started) {
            return
        }
        started = true

        if (!paused) {
            return
        }
        paused = false
        // This local holds the view state and shadows the orderUseCase field.
        val orderUseCase = viewState
        if (loggedIn) orderUseCase.showSearchingMode() else orderUseCase.showPickupMode()
        orderUseCase.showRouteInfo()
        orderUseCase.showDrivers()
        showCurrentLocation()
    }

    fun showCurrentLocation() {
        // Marks the departure as changed, moves the view to the last known location and refreshes
        // the location-permission message.
        departureChanged = true
        val currentLocation = locationUseCase.getLastKnownLocation()
        val orderUseCase = viewState
        orderUseCase.setUserLocation(currentLocation)
        orderUseCase.updateUserPosition(currentLocation)
        updatePermissionState()

    }

    @SuppressLint("CheckResult")
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // Only LocationChangedEvent items pass, handled on the main thread. Last-known fixes
        // re-centre the map; live fixes update the user marker.
        disposables().add(
            locationUseCase
                .getAddressStream()
                .ofType(Coordinates.LocationChangedEvent::class.java)
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                    { event ->
                        if (event.isLastKnown) {
                            showCurrentLocation()
                        } else {
                            viewState.setUserLocation(event.location)
                            // A pending permission request is answered by jumping to the current location
                            if (permissionUseCase.isDriverOnline()) {
                                showCurrentLocation()
                                permissionUseCase.setWorkStatus(false)
                            }
                        }
                    },
                    { Timber.e(it) }
                )
        )

        // The address from the event is stored for the next onClientAddressSelected, and the map
        // moves only when that address has a position.
        subscribeEvent(
            rxBusCommon,
            ClientAddressHolder::class.java,
            { holder -> val clientAddress1 = holder.clientAddress
                clientAddress = clientAddress1
                val position = clientAddress1.clientAddress.position
                val location = position?.let { it.toLocation() }
                if (location != null) {
                    val orderUseCase = viewState
                    orderUseCase.updateUserPosition(location)
                    updateCurrentLocation(location)
                }
            }
        )
    }

    fun handleBackAction() {
        // With no orders, the user is warned instead of leaving; otherwise openOrders decides
        // where to go.
        if (ordersEmpty) {
            viewState.showBackWarning()
        } else {
            openOrders()
        }
    }

    fun openAgreement() {
        router.navigateTo(AgreementScreen("departureMapFragment"))
    }


    fun setZoom(zoom: Float) {
        zoomLevel = zoom
        viewState.setZoom(zoomLevel)
    }

    override fun onMapScrolled(horizontal: Int, vertical: Int) {
        val view = getViewState()
        // Scroll offsets are passed on unchanged as map padding.
        view.setMapPadding(horizontal, vertical)
    }

    override fun onStop() {
        super.onStop()
        // Only the first stop after a resume resets the map: it hides orders or the current
        // address, shows default pins and hides the pin state.
        if (paused) {
            return
        }
        paused = true
        val orderUseCase = viewState
        if (loggedIn) orderUseCase.hideOrders() else orderUseCase.hideCurrentAddress()
        orderUseCase.hideRouteHint()
        orderUseCase.hideAddressError()
        orderUseCase.showMarker()
        orderUseCase.showDefaultState()
        orderUseCase.showMapPins()
        orderUseCase.hideRouteLine()
        orderUseCase.showState(PinState.Hidden)
    }

    override fun onLocationUpdatedWithData(newLocation: Location, bounds: MapRectangle?) {
        super.onLocationUpdatedWithData(newLocation, bounds)
        // The first location after a pause restores only the search or pickup mode; route info and
        // drivers are not shown again here.
        if (paused) {
            paused = false
            val view = viewState
            if (loggedIn) view.showSearchingMode() else view.showPickupMode()
        }
    }

}
