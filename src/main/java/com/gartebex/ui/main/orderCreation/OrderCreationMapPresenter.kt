/*
 * Presenter for the order-creation map screen: it reads the trip held by orderUseCase, renders the
 * order summary and route on the view, and moves between screens through the router. The cached
 * copies selectedAddresses and routePoints, filled by refreshOrderView and onTariffSelected, are
 * compared point by point with fresh data, and showRouteOnMap redraws only when they differ.
 * submitOrder checks login, payment and priceLimit before createOrder subscribes to observeTripId,
 * which ends in onOrderCreated or onCreateOrderError. requestPermissions arms awaitingLocation,
 * and the next LocationChangedEvent from onFirstViewAttach's subscription switches the map to the
 * device location.
 */
package com.gartebex.ui.main.orderCreation

import android.location.Location
import com.gartebex.CapabilityType
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.countdown.TimerSlots.SlotTimerBuilder
import com.gartebex.eventbus.ErrorHandler
import com.gartebex.eventbus.EventBus
import com.gartebex.eventbus.LayoutState
import com.gartebex.domain.LoyaltyApi
import com.gartebex.domain.Marker
import com.gartebex.domain.ProfileStore
import com.gartebex.domain.RouteApi
import com.gartebex.domain.TripStateApi
import com.gartebex.repository.impl.AddressSource
import com.gartebex.repository.impl.CardOrderRepository
import com.gartebex.repository.impl.DriverStatusRepository
import com.gartebex.repository.impl.ServiceInfoRepository
import com.gartebex.mapping.toCacheEntry
import com.gartebex.mapping.toLocation
import com.gartebex.mapping.toPaymentModelChecked
import com.gartebex.model.Address2
import com.gartebex.model.Balance
import com.gartebex.model.EstimationOrder
import com.gartebex.model.OrderMode
import com.gartebex.model.Point2
import com.gartebex.model.ServiceKind
import com.gartebex.model.Tariff
import com.gartebex.model.coordinates.Coordinates.LocationChangedEvent
import com.gartebex.mapping.NamedPaymentMethod
import com.gartebex.ui.common.map.MapPresenter
import com.gartebex.ui.navigation.AddressDepartureScreen
import com.gartebex.ui.navigation.AddressDestinationScreen
import com.gartebex.ui.navigation.AddressDetailsEditScreen
import com.gartebex.ui.navigation.AgreementScreen
import com.gartebex.ui.navigation.DestinationAddressesScreen
import com.gartebex.ui.navigation.FailScreen
import com.gartebex.ui.navigation.FailScreenData
import com.gartebex.ui.navigation.GeocodingScreenData
import com.gartebex.ui.navigation.OrderProcessingScreen
import com.gartebex.ui.navigation.OrdersListScreen
import com.gartebex.ui.navigation.PaymentSelectionScreen
import com.gartebex.ui.navigation.RangeOptionsScreen
import com.gartebex.ui.navigation.ReplenishmentSelectionScreen
import com.gartebex.ui.navigation.Screens
import com.gartebex.ui.navigation.TimePickerScreen
import com.gartebex.util.isNetworkError
import com.gartebex.util.parseApiError
import io.reactivex.rxjava3.kotlin.addTo
import ru.terrakok.cicerone.Router
import moxy.InjectViewState
import moxy.MvpView
import java.math.BigDecimal
import java.util.concurrent.Callable

@InjectViewState
class OrderCreationMapPresenter(private val rxBusCommon: EventBus,
                                private val orderUseCase: TripStateApi,
                                private val permissionUseCase: DriverStatusRepository,
                                private val profileUseCase: ProfileStore,
                                private val loyaltyProgramUseCase: LoyaltyApi,
                                private val payInfoUseCase: CardOrderRepository,
                                private val router: Router,
                                private val serviceUseCase: Marker,
                                private val locationUseCase: AddressSource,
                                myAddressesUseCase: RouteApi) : MapPresenter<OrderCreationView>(myAddressesUseCase, serviceUseCase, locationUseCase, rxBusCommon, router) {
    /**
     * Bottom padding in pixels from setBottomPadding, reused for every setZoom, showTrail and
     * setBearing call.
     */
    private var zoomPadding: Float = 0F
    /**
     * When true, route drawing centres on the last known device location instead of the route or
     * first address; set by onLocationChanged and cleared by resetLocationFlag.
     */
    private var useCurrentLocation: Boolean = false
    /**
     * One-shot flag armed by requestPermissions so that only the next location event switches to
     * the device location.
     */
    private var awaitingLocation: Boolean = false
    /**
     * Balance set from outside; submitOrder compares it against the balance and creates no order
     * when it is in limit.
     */
    private var priceLimit: Balance? = null

    /**
     * Service category seen on the previous check, so checkNeedToOpenDestination can detect a
     * switch into ADVANCED.
     */
    private var previousOrderMode: OrderMode? = null

    /**
     * Guards createOrder against a second concurrent request; both result callbacks reset it.
     */
    private var orderInProcess: Boolean = false

    /**
     * Addresses last drawn on the map, compared with the trip's addresses to skip redundant
     * redraws.
     */
    private val selectedAddresses: MutableList<Address2> = mutableListOf()
    private val routePoints: MutableList<Point2> = mutableListOf()
    /**
     * Screen key for navigateBack; navigateBack may overwrite it for SIMPLE services.
     */
    private var returnScreen: String = "addressDestinationFragment"

    /**
     * Draws the route only when both lists are non-empty; otherwise it falls back to a single
     * marker at the client address. Markers come from orderUseCase's current addresses rather than
     * from list, which only gates the branch.
     */
    private fun showRouteOnMap(list: List<Address2>, rects: List<Point2>) {
        if (list.isNotEmpty() && rects.isNotEmpty()) {
            viewState.clearMarkers()
            val filterNotNull = orderUseCase.getTripAddresses()
            viewState.setZoom(zoomPadding)
            // With a computed route, the start and end markers are snapped to the route's first
            // and last points, while intermediate markers use the addresses' own positions.
            if (routePoints.isNotEmpty() && filterNotNull.isNotEmpty()) {
                val points = routePoints
                val images = mutableListOf<Point2>()

                if (filterNotNull.first().position != null) {
                    images.add(points.first())
                }

                val filteredAddresses = mutableListOf<Address2>()
                // Skips every address equal to the last one, not just the final element, so the
                // intermediate list holds all but the destination when addresses are distinct.
                filterNotNull.forEach {
                    if (it != filterNotNull.last()) {
                        filteredAddresses.add(it)
                    }
                }
                filteredAddresses.forEach { address ->
                    address.position?.let { position -> images.add(position) }
                }

                if (filterNotNull.last().position != null) {
                    images.add(points.last())
                }

                viewState.drawRoute(routePoints, images)

                // Either centre on the device or fit the whole route into the view above
                // zoomPadding.
                if (useCurrentLocation) {
                    val location: Location = locationUseCase.getLastKnownLocation()
                    viewState.setUserLocation(location)
                } else {
                    viewState.showTrail(routePoints, zoomPadding)
                }
            } else {
                // No route yet: centre on the first address if it has a position, unless the
                // device location is preferred.
                if (filterNotNull.isNotEmpty()) {
                    filterNotNull[0].position?.let { position ->
                        val firstCoordinates = position
                        val firstAddressLocation = Location("firstAddressLocation")
                        firstAddressLocation.latitude = firstCoordinates.latitude
                        firstAddressLocation.longitude = firstCoordinates.longitude

                        if (useCurrentLocation) {
                            val location = locationUseCase.getLastKnownLocation()
                            viewState.setUserLocation(location)
                        } else {
                            viewState.updateUserPosition(firstAddressLocation)
                        }
                    }
                }
            }
        } else {
            // No addresses or route: show only the client address marker, leaving the camera on
            // the device when useCurrentLocation is set.
            if (orderUseCase.getClientAddress()?.clientAddress != null) {
                val address = orderUseCase.getClientAddress()?.clientAddress
                address?.let {
                    viewState.clearMarkers()
                    viewState.setZoom(zoomPadding)
                    it.position?.let { position ->
                        viewState.drawRoute(emptyList(), listOf(position))
                        if (!useCurrentLocation) {
                            viewState.updateUserPosition(position.toLocation())
                        }
                    }
                }
            }
        }
    }

    /**
     * The order button is enabled only when the driver phone is non-blank; the search text shows
     * the number of trip ids, or is cleared for zero, and is untouched when the id list is null.
     */
    private fun updateSelectedCount() {
        viewState.setOrderButtonEnabled(!orderUseCase.getDriverPhone().isNullOrBlank())

        orderUseCase.getTripIds()?.size?.let { size ->
            when {
                size > 0 -> viewState.setSearchText(size.toString())
                else -> viewState.setSearchText("")
            }
        }
    }


    fun setPriceLimit(data: Balance?) {
        priceLimit = data
    }

    /**
     * A "service" event refreshes the tariff list and, if no trip state exists yet, applies the
     * first option's id; a "stub" event leaves the screen; other kinds are ignored.
     */
    fun onServiceEvent(event: ServiceKind) {
        when (event.kind) {
            "service" -> {
                showTariffList()
                val data = event.options
                if (!data.isNullOrEmpty() && orderUseCase.getTripState() == null) {
                    applyTariffId(data.first().id)
                }
            }
            "stub" -> router.exit()
        }
    }

    /**
     * A second call while a request is running does nothing; the request runs on the io scheduler
     * and delivers its result on the main thread.
     */
    private fun createOrder() {
        if (!orderInProcess) {
            orderInProcess = true

            orderUseCase.observeTripId()
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onOrderCreated, this::onCreateOrderError).addTo(disposables())
        }
    }

    /**
     * Uses the address title, falling back to the driver name when the title is blank.
     */
    private fun addressLabel(address: Address2): String {
        val content = address.getTitleAndSubtitle().first
        return when {
            content.isNotBlank() -> content
            else -> orderUseCase.getDriverName()

        }
    }

    /**
     * Rebuilds the order summary, client address, counters and, if the addresses moved, the map.
     * With no addresses the bottom sheet and loading indicator are hidden and the default title is
     * set.
     */
    private fun refreshOrderView() {
        val filterNotNull = orderUseCase.getTripAddresses()
        when {
            filterNotNull.isNotEmpty() -> {
                viewState.showOrderDetails()
                viewState.setButtonColor(R.color.colorTextDark)

                // Several addresses are joined with " # " and no trailing separator, e.g. labels
                // A, B, C give "A # B # C"; a single address gives its label alone.
                val coordinateString = when {
                    filterNotNull.size > 1 -> filterNotNull.withIndex()
                            .joinToString(separator = "") {
                                val separator = if (it.index != filterNotNull.size - 1) " # " else ""
                                addressLabel(it.value) + separator
                            }
                            .trim()
                    else -> addressLabel(filterNotNull[0])
                }

                // The address text shows the administrative component name of the last address and
                // is left unchanged when that name is null.
                val name = filterNotNull.lastOrNull()?.administrativeComponent?.name

                name?.let {
                    viewState.showAddressText(name)
                }

                viewState.showFareHint(coordinateString, filterNotNull.size)

                if (orderUseCase.isTripActive()) {
                    viewState.hideDestinationCity()
                }
            }
            else -> {
                viewState.hideBottomSheet()
                viewState.hideLoading4()
                viewState.setTitleRes(R.string.to_vojge)
            }
        }

        val clientAddress = orderUseCase.getClientAddress()
        clientAddress?.let {
            viewState.showClientAddress(it, orderUseCase.isTripActive())
            if (orderUseCase.isTripActive()) {
                viewState.hideDestinationCity()
            }
        }

        updateSelectedCount()


        // Redraw unless the stored addresses match the current ones point by point
        val first = selectedAddresses
        val second = orderUseCase.getTripAddresses()
        // An empty cache always forces a redraw; indexing second is valid because equal sizes were
        // checked first, e.g. two addresses with identical coordinates on both sides skip the
        // redraw.
        val needUpdate = first.size != second.size
                || first.isEmpty() || first.indices.any { index ->
            first[index].position?.latitude != second[index].position?.latitude
                    || first[index].position?.longitude != second[index].position?.longitude
        }
        if (needUpdate) {
            selectedAddresses.clear()
            selectedAddresses.addAll(orderUseCase.getTripAddresses())
            showRouteOnMap(selectedAddresses, routePoints)
        }
    }

    /**
     * Acts only on the first event after requestPermissions, then disarms so later location
     * updates do not move the camera.
     */
    fun onLocationChanged(event: LocationChangedEvent) {
        if (awaitingLocation) {
            useCurrentLocation = true
            showCurrentLocation()
            awaitingLocation = false
        }
    }

    /**
     * Returns true only when the service is ADVANCED, the trip has no addresses and the previous
     * mode was SIMPLE, SIMPLE_ADVANCED or ADVANCED_SIMPLE. It always records the current category
     * afterwards, so a repeated call without a mode change returns false.
     */
    fun checkNeedToOpenDestination(): Boolean {
        var open = false
        // The presenter needs serviceUseCase to be a ServiceInfoRepository; this and the later
        // casts throw ClassCastException otherwise.
        if ((serviceUseCase as ServiceInfoRepository).getServiceCategory() == OrderMode.ADVANCED) {
            if (orderUseCase.getTripAddresses().isEmpty()) {
                open = previousOrderMode == OrderMode.SIMPLE
                        || previousOrderMode == OrderMode.SIMPLE_ADVANCED
                        || previousOrderMode == OrderMode.ADVANCED_SIMPLE
            }
        }
        previousOrderMode = (serviceUseCase as ServiceInfoRepository).getServiceCategory()

        return open
    }

    fun openDestinationScreen(need: Boolean) {
        if (need) {
            router.navigateTo(AddressDestinationScreen(GeocodingScreenData("addressDestinationFragment", "departureMapFragment", true)))
        }
    }

    /**
     * Clears the in-progress flag so the user can retry. API error -10070 shows the price-change
     * dialog and -40195 shows the tariff description; any other error replaces the screen with the
     * fail screen, flagged as a connection error for network failures.
     */
    fun onCreateOrderError(error: Throwable) {
        orderInProcess = false

        val apiError = error.parseApiError()
        when {
            apiError != null && apiError.code == -10070 -> viewState.showPriceChangeDialog()
            apiError != null && apiError.code == -40195 -> viewState.showTariffDescription()
            else -> router.replaceScreen(FailScreen(FailScreenData("departureMapFragment",
                    isConnectionError = error.isNetworkError())))
        }
    }

    /**
     * The orders list becomes the new root before the processing screen is pushed, so going back
     * from processing lands on the list instead of this screen.
     */
    fun onOrderCreated(orderId: Long) {
        orderInProcess = false

        with(orderUseCase) {
            confirmTrip()
            closeTrip()
        }
        router.newRootScreen(OrdersListScreen())
        router.navigateTo(OrderProcessingScreen(orderId))
    }

    /**
     * Clearing the cache first makes the needUpdate check in refreshOrderView true, forcing a
     * redraw.
     */
    override fun onRefreshRequested() {
        selectedAddresses.clear()
        refreshOrderView()
    }

    fun refreshRouteView() {
        showRouteOnMap(selectedAddresses, routePoints)
    }

    fun openReplenishment() {
        router.navigateTo(ReplenishmentSelectionScreen())
    }

    fun openPaymentSelection() {
        when {
            profileUseCase.isLoggedIn -> router.navigateTo(PaymentSelectionScreen())
            else -> router.navigateTo(AgreementScreen("orderCreationScreenFragment"))
        }
    }

    fun showTariffs(targetPadding: Int) {
        (serviceUseCase as ServiceInfoRepository).getServiceOptions()?.let { viewState.updateTariffs(it, targetPadding) }
    }

    /**
     * Unlike applyTariffId, clears the search text first; updateSelectedCount may set it again
     * from the trip ids.
     */
    fun selectTariffId(id: Long) {
        viewState.setSearchText("")
        orderUseCase.setTripDuration(id)
        updateSelectedCount()
    }

    fun openTimePicker() {
        router.navigateTo(TimePickerScreen())
    }

    /**
     * The bearing is derived as half the padding, e.g. 200 px padding gives 100.
     */
    fun setBottomPadding(bottomPaddingPixels: Float) {
        zoomPadding = bottomPaddingPixels

        viewState.run {
            setBearing(zoomPadding / 2)
            setZoom(zoomPadding)
        }
    }

    fun setReturnScreen(screen: String?) {
        screen?.let { returnScreen = it }
    }

    /**
     * Resets the stored card to an empty payment method, notifies listeners via LayoutState,
     * clears the selected method and reloads payment methods before showing the empty method.
     */
    fun resetOrder() {
        orderUseCase.setCard(NamedPaymentMethod().toCacheEntry())
        rxBusCommon.post(LayoutState())

        (serviceUseCase as ServiceInfoRepository).clearSelectedPaymentMethod()

        execute((serviceUseCase as ServiceInfoRepository).observePaymentMethods(),
                OrderUpdateFunction(this),
                OrderErrorFunction(this))

        viewState.showPaymentMethod(NamedPaymentMethod())
    }

    fun applyTariffId(id: Long) {
        orderUseCase.setTripDuration(id)
        updateSelectedCount()
    }

    /**
     * The payment card is read with !!, so a logged-in user must have one stored. The loyalty
     * status is requested only for non-contractor payments with a defined service code.
     */
    override fun attachView(view: OrderCreationView) {
        super.attachView(view as OrderCreationView)
        if (profileUseCase.isLoggedIn) {
            orderUseCase.getPaymentCard()!!.toPaymentModelChecked().let { record ->
                viewState.showPaymentMethod(record)
                val serviceIsDefined = (serviceUseCase as ServiceInfoRepository).getServiceCode() != "none"
                if (record.type != "contractor" && serviceIsDefined) {
                    execute(loyaltyProgramUseCase.getLoyaltyStatus(), RouteUpdateFunction(this), ErrorLogFunctionAlt)
                }
            }
        }

        // A value of "0" skips the message. For type "relative" the value is an offset in
        // milliseconds added to the current time, e.g. "60000" gives now plus one minute; other
        // types pass the value through, which must parse as a Long when relative.
        if (orderUseCase.getVehicleInfo().value != "0") {
            val vehicleInfo = orderUseCase.getVehicleInfo()
            val milliseconds = if (vehicleInfo.type == "relative") {
                (System.currentTimeMillis() + vehicleInfo.value.toLong()).toString()
            } else {
                vehicleInfo.value
            }
            viewState.showErrorMessage(milliseconds)
            viewState.setBookButtonText()
        }

        if (orderUseCase.getTripAddresses().isEmpty()) {
            viewState.hideMap()
        }
        refreshOrderView()


        // checkNeedToOpenDestination runs on the main thread after the view refresh, and its
        // result decides whether the destination screen opens.
        val subscription = io.reactivex.rxjava3.core.Single.fromCallable(Callable { checkNeedToOpenDestination() })
                .subscribeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::openDestinationScreen, { it.printStackTrace() })

        disposables().add(subscription)

    }

    /**
     * Hides the keyboard only when a ride is active and cash-only applies; otherwise it hides the
     * tariffs list.
     */
    fun checkPermissions() {
        if (permissionUseCase.isRideActive() && permissionUseCase.isCashOnly()) {
            viewState.hideKeyboard()
        } else {
            viewState.hideTariffsList()
        }
    }

    fun resetLocationFlag() {
        useCurrentLocation = false
    }

    /**
     * Shows tariffs only when service options exist and a trip state is present.
     */
    fun showTariffList() {
        val options = (serviceUseCase as ServiceInfoRepository).getServiceOptions() ?: return
        if (orderUseCase.getTripState() != null) {
            viewState.showTariffs(options, orderUseCase.getTripStatus())
        }
    }

    /**
     * Resumes the trip, loads promo info for logged-in users when the service is available,
     * subscribes to location events and price-change errors, then seeds previousOrderMode so the
     * first destination check compares against this category.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        orderUseCase.resumeTrip()

        val isLoggedIn = profileUseCase.isLoggedIn
        val isAvailable = (serviceUseCase as ServiceInfoRepository).isAvailable()
        if (isLoggedIn && isAvailable == true) {
            execute(payInfoUseCase.getPromoInfo(),
                    PriceDeltaFunction(this),
                    ErrorLogFunction)
        }

        locationUseCase.getAddressStream()
                .ofType(LocationChangedEvent::class.java)
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onLocationChanged)
                .addTo(disposables())

        subscribeEvent(rxBusCommon, ErrorHandler::class.java) { viewState.showPriceChangeDialog() }

        restoreScreen("orderCreationScreenFragment")
        previousOrderMode = (serviceUseCase as ServiceInfoRepository).getServiceCategory()
        viewState.setPickupAddress((serviceUseCase as ServiceInfoRepository).getSelectedOptionName())
    }

    /**
     * Confirms and closes the trip before leaving. For SIMPLE services the return target becomes
     * the departure map unless it was the history details screen, and the change persists in
     * returnScreen.
     */
    fun navigateBack() {
        with(orderUseCase) {
            confirmTrip()
            closeTrip()
        }

        if ((serviceUseCase as ServiceInfoRepository).getServiceCategory() == OrderMode.SIMPLE
                && returnScreen != "historyItemDetailsFragment") {
            returnScreen = "departureMapFragment"
        }
        router.backTo(Screens.createFrom(returnScreen))
    }

    fun openDestinationSearch() {
        router.navigateTo(AddressDestinationScreen(GeocodingScreenData("addressDestinationFragment", "orderCreationScreenFragment")))
    }

    /**
     * Anonymous users go to the agreement screen; contractor payments or a service code "none"
     * create the order directly. Otherwise an order is created with a zero price only when
     * priceLimit is null or not in limit.
     */
    fun submitOrder() {
        val contractor = orderUseCase.getPaymentCard()?.getName() == "contractor"
        val isNone = (serviceUseCase as ServiceInfoRepository).getServiceCode() == "none"
        when {
            profileUseCase.isLoggedIn -> when {
                !contractor && !isNone -> {
                    val priceLimit = priceLimit
                    val isPriceInLimit = when {
                        // VOLUNTARY compares credit with the balance, e.g. credit 100 against
                        // balance 150 is in limit, so the tariffs are hidden and no order is
                        // created; other types compare the first history entry, and an empty
                        // history counts as not in limit.
                        priceLimit != null -> when (priceLimit.type) {
                            CapabilityType.VOLUNTARY -> {
                                val credit = priceLimit.credit
                                credit != null && credit <= priceLimit.balance
                            }
                            else -> {
                                val history = priceLimit.history
                                history != null && history.isNotEmpty()
                                        && history[0] <= priceLimit.balance
                            }
                        }
                        else -> false
                    }
                    if (isPriceInLimit) {
                        viewState.hideTariffs()
                    } else {
                        orderUseCase.setPrice(BigDecimal.ZERO)
                        createOrder()
                    }
                }
                else -> createOrder()
            }
            else -> router.navigateTo(AgreementScreen("orderCreationScreenFragment"))
        }
    }

    /**
     * With at most one address the single-address search opens at index size minus one, so 0 for
     * one address and -1 for none; more addresses open the destination list.
     */
    fun openDestinations() {
        if (orderUseCase.getTripAddresses().size <= 1) {
            val current = orderUseCase.getTripAddresses().size - 1
            val towardsActivation = (serviceUseCase as ServiceInfoRepository).getServiceCategory() == OrderMode.ADVANCED
            router.navigateTo(AddressDestinationScreen(GeocodingScreenData("addressDestinationFragment", "orderCreationScreenFragment", towardsActivation, currentAddress = current)))
        } else {
            router.navigateTo(DestinationAddressesScreen())
        }
    }

    fun openAddressEditor() {
        val address = orderUseCase.getClientAddress()
        when {
            address != null -> router.navigateTo(AddressDetailsEditScreen(clientAddressForEdit = address))
            else -> router.navigateTo(AddressDetailsEditScreen())
        }
    }

    fun showCurrentLocation() {
        val location = locationUseCase.getLastKnownLocation()
        viewState.run {
            updateUserPosition(location)
            setUserLocation(location)
        }
    }

    fun openRangeOptions() {
        router.navigateTo(RangeOptionsScreen())
    }

    fun clearOrder() {
        orderUseCase.pauseTrip()
        viewState.run {
            resetMap2()
            hideTariffDescription()
        }

    }

    fun openDepartureSearch(selectedAddress: String) {
        router.navigateTo(AddressDepartureScreen(GeocodingScreenData("addressDepartureFragment", currentAddress = 0, selectedAddress = selectedAddress)))
    }

    /**
     * Unless cash-only and ride-active both hold, work status is enabled and the next location
     * event is awaited. Then cash-only without an active ride clears the route, non-cash-only
     * shows the map, and both true changes neither.
     */
    fun requestPermissions() {
        if (!(permissionUseCase.isCashOnly() && permissionUseCase.isRideActive())) {
            permissionUseCase.setWorkStatus(true)
            awaitingLocation = true
        }
        if (!permissionUseCase.isRideActive() && permissionUseCase.isCashOnly()) {
            viewState.clearRoute2()
        } else if (!permissionUseCase.isCashOnly()) {
            viewState.showMap()
        }
    }

    /**
     * Stores the estimation token, restarts the expiry timer, shows the tariff hint and distance,
     * redraws the route if it changed and finally selects the tariff.
     */
    fun onTariffSelected(tariff: Tariff, estimateOrder: EstimationOrder, route: List<Point2>, distance: Double?) {
        orderUseCase.setNote(estimateOrder.estimationToken)
        estimateOrder.tokenTTLSeconds?.let { time ->
            // Restart the timer that fires when the estimation token expires
            if (SlotTimerBuilder(6).getTimer() != null) {
                SlotTimerBuilder(6).cancel()
            }
            SlotTimerBuilder(6)
                    .run {
                        setFinishAction(ViewStateEmptyFunction(this@OrderCreationMapPresenter))
                        // The timer fires one second before the token's lifetime ends, e.g. a 300
                        // s TTL gives a 299 s delay.
                        setDelaySeconds(time.toInt() - 1)
                        start()
                    }
        }

        val hint = tariff.hint
        // Hints are cut to 26 characters and trimmed; a null or empty hint clears the text.
        val description = if (hint.isNullOrEmpty()) null else hint.take(26).trim()
        viewState.setDestinationText(description)

        if (distance != null && distance > 0) {
            // Distance arrives in metres and is shown in kilometres with one decimal, e.g. 12345
            // gives "12.3" in the default locale's number format; zero or null distance shows
            // nothing.
            val distanceText = String.format("%.1f", distance / 1000)
            viewState.showTitle(distanceText)
        }

        // Redraw unless the stored route matches the new one point by point
        val needUpdate = routePoints.size != route.size
                || routePoints.isEmpty() || routePoints.indices.any { index ->
            routePoints[index].latitude != route[index].latitude
                    || routePoints[index].longitude != route[index].longitude
        }
        // The stored route is replaced in place, so refreshRouteView later redraws the same
        // points.
        if (needUpdate) {
            routePoints.clear()
            routePoints.addAll(route)
            showRouteOnMap(selectedAddresses, routePoints)
        }

        selectTariffId(tariff.id)
    }
}
