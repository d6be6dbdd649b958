/*
 * Keeps the order screen in step with the trip held by orderUseCase. refreshOrderView reads the
 * trip's addresses and picks one of two layouts, and showRouteOnMap draws either the stored route
 * or the client's position. The route, map padding, location flags, balance limit and
 * pending-order flag are fields shared by the view callbacks, so each redraw uses what the last
 * callback left. Estimates arrive in onEstimateShown, which keeps the token, restarts its timer
 * and redraws only a changed route. An order goes through onConfirmOrderClick, then createOrder,
 * then onOrderCreated or onCreateOrderError, with orderInProcess allowing one request at a time.
 */
package com.gartebex.ui.main.oneScreenOrderCreation

import android.location.Location
import com.gartebex.CapabilityType
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.countdown.TimerSlots.SlotTimerBuilder
import com.gartebex.domain.ActiveOrderApi
import com.gartebex.domain.Identifiable
import com.gartebex.domain.LoyaltyApi
import com.gartebex.domain.Marker
import com.gartebex.domain.ProfileStore
import com.gartebex.domain.RouteApi
import com.gartebex.domain.TripStateApi
import com.gartebex.eventbus.ErrorHandler
import com.gartebex.eventbus.EventBus
import com.gartebex.eventbus.LayoutState
import com.gartebex.mapping.NamedPaymentMethod
import com.gartebex.mapping.toCacheEntry
import com.gartebex.mapping.toLocation
import com.gartebex.mapping.toPaymentModelChecked
import com.gartebex.model.Balance
import com.gartebex.model.ClientAddress
import com.gartebex.model.EstimationOrder
import com.gartebex.model.Point2
import com.gartebex.model.Tariff
import com.gartebex.model.coordinates.Coordinates.LocationChangedEvent
import com.gartebex.repository.impl.AddressSource
import com.gartebex.repository.impl.CardOrderRepository
import com.gartebex.repository.impl.DriverStatusRepository
import com.gartebex.repository.impl.ServiceInfoRepository
import com.gartebex.ui.common.map.MapPresenter
import com.gartebex.ui.customView.PinState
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
import com.gartebex.ui.navigation.TimePickerScreen
import com.gartebex.util.isNetworkError
import com.gartebex.util.parseApiError
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import moxy.InjectViewState
import ru.terrakok.cicerone.Router
import java.math.BigDecimal

/**
 * The one-screen order flow: the pin on the map picks the departure while no destination is set;
 * with destinations the route is drawn and the tariff strip asks for estimates. The order button
 * opens the agreement for guests, the bonus sheet when bonuses cover the price, else creates the
 * order and opens its tracking.
 */
@InjectViewState
class OneScreenOrderCreationPresenter(
    private val rxBusCommon: EventBus,
    private val orderUseCase: TripStateApi,
    private val permissionUseCase: DriverStatusRepository,
    private val profileUseCase: ProfileStore,
    private val loyaltyProgramUseCase: LoyaltyApi,
    private val payInfoUseCase: CardOrderRepository,
    private val router: Router,
    private val serviceUseCase: Marker,
    private val locationUseCase: AddressSource,
    private val driversUseCase: Identifiable,
    private val orderProcessingUseCase: ActiveOrderApi,
    myAddressesUseCase: RouteApi
) : MapPresenter<OneScreenOrderCreationView>(myAddressesUseCase, serviceUseCase, locationUseCase, rxBusCommon, router) {

    /**
     * The cast runs on every access; a Marker that is not a ServiceInfoRepository throws
     * ClassCastException here.
     */
    private val service get() = serviceUseCase as ServiceInfoRepository

    /** Map bottom padding in dp, from the fragment's panel heights. */
    private var zoomPadding = 0f
    /**
     * Set when a location arrives after checkPermissions. From then on showRouteOnMap follows the
     * user rather than the trail, until resetCurrentLocationFlag clears it.
     */
    private var useCurrentLocation = false
    /**
     * Set by checkPermissions and consumed by the next LocationChangedEvent, so one request leads
     * to one location refresh.
     */
    private var awaitingLocation = false
    /**
     * Stored by handleBalance and read by onConfirmOrderClick; while it is null, the bonus sheet
     * is never offered.
     */
    private var priceLimit: Balance? = null
    /**
     * Blocks a second createOrder while one is pending; both the success and the error handler
     * clear it.
     */
    private var orderInProcess = false
    /** True while the user has no active orders: this screen is then the root with the menu. */
    private var hasOrderInProgress = true
    /**
     * The route from the last estimate; when it is empty, no route is drawn.
     */
    private val routePoints = mutableListOf<Point2>()

    override fun shouldTrackLocation() = orderUseCase.getTripAddresses().isEmpty()

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        restoreScreen(SCREEN_ORDER_CREATION)
        orderUseCase.resumeTrip()
        // Promo info is requested only for a logged-in user with the service available; the result
        // goes to NegativePriceChecker.
        if (profileUseCase.isLoggedIn && service.isAvailable() == true) {
            execute(payInfoUseCase.getPromoInfo(), NegativePriceChecker(this), LogErrorHandler)
        }
        // Only LocationChangedEvent items pass, and they are observed on the main thread, so
        // onLocationChanged can touch the view.
        disposables().add(locationUseCase.getAddressStream()
            .ofType(LocationChangedEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onLocationChanged(it) }, ErrorLoggingConsumer.INSTANCE))
        // Any ErrorHandler event brings back the map markers and hides the bottom sheet.
        subscribeEvent(rxBusCommon, ErrorHandler::class.java) { viewState.showMapMarkers(); viewState.hideBottomSheet() }
        viewState.showAddress(service.getSelectedOptionName())
    }

    override fun attachView(view: OneScreenOrderCreationView) {
        // Runs on every attach, not only the first, so orders and loyalty status are fetched again
        // each time the view returns.
        super.attachView(view)
        val loggedIn = profileUseCase.isLoggedIn
        viewState.setLoadingVisible(loggedIn)
        if (loggedIn) {
            execute(orderProcessingUseCase.getOrders(), OrdersListHandler(this), OrdersLoadErrorHandler(this))
            orderUseCase.getPaymentCard()?.toPaymentModelChecked()?.let { record ->
                viewState.showPriceEstimate(record)
                // Loyalty status is fetched only when the record's type is not "contractor" and
                // the service code is not "none"; with no payment card, none of this runs.
                if (record.type != "contractor" && service.getServiceCode() != "none") {
                    execute(loyaltyProgramUseCase.getLoyaltyStatus(), RouteEstimateHandler(this), LogThrowableHandler)
                }
            }
        } else {
            refreshViewSafely()
        }
        showOrderTime()
        refreshOrderView()
    }

    /** "0" means as soon as possible; a relative value is an offset in ms from now. */
    private fun showOrderTime() {
        val time = orderUseCase.getVehicleInfo()
        // As soon as possible: the tariffs are hidden and the send text is shown, the same view
        // state onClearOrderClick leaves.
        if (time.value == "0") {
            viewState.hideTariffs()
            viewState.showSendButtonText()
            return
        }
        // A relative value is added to the current time, so "600000" gives the time ten minutes
        // from now in ms. Any other type passes through unchanged. A non-numeric relative value
        // throws NumberFormatException.
        val ms = if (time.type == "relative") (System.currentTimeMillis() + time.value.toLong()).toString() else time.value
        viewState.showErrorText(ms)
        viewState.showToBookButton()
    }

    /**
     * Uses the address's title, or the driver name when the title is blank.
     */
    private fun addressLabel(address: com.gartebex.model.Address2): String =
        address.getTitleAndSubtitle().first.ifBlank { orderUseCase.getDriverName() }

    /** Pickup, destinations, options count, drivers or route: everything the panels show. */
    private fun refreshOrderView() {
        val addresses = orderUseCase.getTripAddresses()
        // Any trip address gives the route layout; with none, the pin layout is shown and drivers
        // are reloaded.
        if (addresses.isNotEmpty()) {
            viewState.showEmptyState()
            viewState.setButtonColor(R.color.colorTextDark)
            // Labels are joined with " # ", so two addresses give "A # B" with a count of 2.
            viewState.showTariffError(addresses.joinToString(" # ") { addressLabel(it) }, addresses.size)
            addresses.last().administrativeComponent?.name?.let { viewState.showSnackbar(it) }
            if (orderUseCase.isTripActive()) viewState.showOrderButton()
            viewState.hidePin()
            viewState.showTariffDetails(PinState.Hidden)
            viewState.showDriverMarkers()
        } else {
            viewState.hideKeyboard()
            viewState.clearInput()
            viewState.showTitleRes(R.string.to_vojge)
            viewState.showRouteMap()
            viewState.hideLoading3()
            viewState.showTariffDetails(PinState.Shown)
            // The route is dropped so that showRouteOnMap below takes its no-route branch.
            routePoints.clear()
            viewState.clearRoute()
            loadDrivers()
        }
        orderUseCase.getClientAddress()?.let { viewState.showOrderStatus(it, orderUseCase.isTripActive()) }
        updateSelectedCount()
        showRouteOnMap()
    }

    private fun loadDrivers() {
        // No driver request is made while getTripState() is null; onClientAddressSelected tries
        // selectFirstTariff before calling this.
        if (orderUseCase.getTripState() == null) return
        execute(driversUseCase.getNearestDrivers(null), ListUpdateHandler(this), EmptyListOnErrorHandler(this))
    }

    private fun updateSelectedCount() {
        // The order button is enabled only when getDriverPhone is neither null nor blank.
        viewState.setOrderButtonEnabled(!orderUseCase.getDriverPhone().isNullOrBlank())
        // The count shows as text, and zero shows as empty; three ids show "3". With null ids,
        // nothing is updated.
        orderUseCase.getTripIds()?.size?.let { viewState.showPrice(if (it > 0) it.toString() else "") }
    }

    private fun showRouteOnMap() {
        val addresses = orderUseCase.getTripAddresses()
        viewState.setZoom(zoomPadding)
        if (routePoints.isNotEmpty() && addresses.isNotEmpty()) {
            viewState.clearMarkers()
            // Markers are the route's first point, then the positions of every address except the
            // last (skipping those without one), then the route's last point. Addresses A, B, C
            // give start, A, B, end.
            val stops = addresses.dropLast(1).mapNotNull { it.position }
            viewState.showRouteStops(routePoints, listOf(routePoints.first()) + stops + routePoints.last())
            if (useCurrentLocation) viewState.setUserLocation(locationUseCase.getLastKnownLocation())
            else viewState.showTrail(routePoints, zoomPadding)
        } else if (addresses.isEmpty() && !useCurrentLocation) {
            orderUseCase.getClientAddress()?.clientAddress?.position?.let { viewState.updateUserPosition(it.toLocation()) }
        }
    }

    /** The address under the pin becomes the departure while no destination is set. */
    override fun onClientAddressSelected(clientAddress: ClientAddress) {
        // Ignored once the trip has addresses, or when the position equals the current one, so
        // repeated pin events do not reload drivers.
        if (orderUseCase.getTripAddresses().isNotEmpty()) return
        val current = orderUseCase.getClientAddress()
        if (current?.clientAddress?.position == clientAddress.clientAddress.position) return
        orderUseCase.setClientAddress(clientAddress)
        if (orderUseCase.getTripState() == null) orderUseCase.selectFirstTariff()
        viewState.showOrderStatus(clientAddress, orderUseCase.isTripActive())
        loadDrivers()
    }

    fun onLocationChanged(event: LocationChangedEvent) {
        // The event's content is not read. The flag lets only the first event after
        // checkPermissions refresh the view.
        if (awaitingLocation) {
            useCurrentLocation = true
            refreshLocationView()
            awaitingLocation = false
        }
    }

    fun handleBalance(balance: Balance) {
        priceLimit = balance
    }

    fun setHasOrderInProgress(value: Boolean) {
        hasOrderInProgress = value
    }

    fun isOrderPending() = hasOrderInProgress

    fun refreshViewSafely() {
        // Route visibility follows hasOrderInProgress, which starts as true.
        viewState.setRouteVisible(hasOrderInProgress)
    }

    /** The toolbar button: the menu on the root screen, back otherwise. */
    fun onCreateOrderClicked() {
        if (hasOrderInProgress) viewState.openSideMenu() else router.exit()
    }

    fun onAgreementClick() {
        router.navigateTo(AgreementScreen(SCREEN_ORDER_CREATION))
    }

    fun selectTariffFromOrder() {
        // Does nothing without service options. The list opens only if a trip state exists, after
        // trying the first tariff when none does.
        val options = service.getServiceOptions() ?: return
        if (orderUseCase.getTripState() == null) orderUseCase.selectFirstTariff()
        if (orderUseCase.getTripState() != null) viewState.showTariffList(options, orderUseCase.getTripStatus())
    }

    /** A tap on the selected tariff opens its description sheet. */
    fun showTariffs(position: Int) {
        service.getServiceOptions()?.let { viewState.showTariffDescription(it, position) }
    }

    fun onTariffSelected(tariffId: Long) {
        // Unlike setSelectedTariff, this does not tell the view which tariff is selected.
        orderUseCase.setTripDuration(tariffId)
        updateSelectedCount()
    }

    fun setSelectedTariff(id: Long) {
        orderUseCase.setTripDuration(id)
        updateSelectedCount()
        viewState.showTariffSelected(id)
    }

    /** Keeps the estimate's token (reloaded a second before it expires), hint, distance and route. */
    fun onEstimateShown(tariff: Tariff, estimate: EstimationOrder, route: List<Point2>, distance: Double?) {
        orderUseCase.setNote(estimate.estimationToken)
        estimate.tokenTTLSeconds?.let { ttl ->
            SlotTimerBuilder(6).getTimer()?.cancel()
            // A TTL of 30 s gives a 29 s delay before ViewStateCallbackAction runs; with no TTL,
            // no timer is cancelled or started.
            SlotTimerBuilder(6).setFinishAction(ViewStateCallbackAction(this)).setDelaySeconds(ttl - 1).start()
        }
        // A null or empty hint gives null; otherwise the first 26 characters are kept and trimmed,
        // so "  Fast car  " becomes "Fast car".
        viewState.showNote3(tariff.hint?.takeIf { it.isNotEmpty() }?.take(26)?.trim())
        // Divides the distance by 1000 and shows one decimal, so 12345 gives "12.3". String.format
        // uses the default locale, so the separator may be a comma. A null or zero distance leaves
        // the title unchanged.
        if (distance != null && distance > 0) viewState.showTitle(String.format("%.1f", distance / 1000))
        // Lists compare by their elements, so an unchanged route neither clears the markers nor
        // redraws.
        if (routePoints != route) {
            routePoints.clear()
            routePoints.addAll(route)
            showRouteOnMap()
        }
        onTariffSelected(tariff.id)
    }

    fun setBottomPadding(padding: Float, hasErrorTitle: Boolean) {
        zoomPadding = padding
        // The bearing gets half the padding (200 gives 100) and the zoom gets the full value;
        // showRouteOnMap reuses that value.
        viewState.setBearing(padding / 2)
        viewState.setZoom(padding)
    }

    fun onRefreshClick() = showRouteOnMap()

    override fun onRefreshRequested() {
        // The old route is dropped first so that refreshOrderView does not draw it again.
        routePoints.clear()
        refreshOrderView()
    }

    fun onDestinationAddClick() {
        router.navigateTo(AddressDestinationScreen(GeocodingScreenData("addressDestinationFragment", SCREEN_ORDER_CREATION)))
    }

    fun onDestinationsClick() {
        val size = orderUseCase.getTripAddresses().size
        // With zero or one address, the single destination screen opens at index size - 1: -1 for
        // none, 0 for one. With more addresses, the destinations list opens.
        if (size <= 1) {
            router.navigateTo(AddressDestinationScreen(GeocodingScreenData("addressDestinationFragment", SCREEN_ORDER_CREATION, currentAddress = size - 1)))
        } else {
            router.navigateTo(DestinationAddressesScreen())
        }
    }

    fun onDepartureAddressSelected(selectedAddress: String) {
        router.navigateTo(AddressDepartureScreen(GeocodingScreenData("addressDepartureFragment", SCREEN_ORDER_CREATION, currentAddress = 0, selectedAddress = selectedAddress)))
    }

    fun onEditAddressClick() {
        router.navigateTo(AddressDetailsEditScreen(clientAddressForEdit = orderUseCase.getClientAddress()))
    }

    fun onRangeOptionsClick() {
        router.navigateTo(RangeOptionsScreen())
    }

    fun onTimePickerClick() {
        router.navigateTo(TimePickerScreen())
    }

    fun onClearOrderClick() {
        // Pausing the trip leaves the same view state as an order time of "0".
        orderUseCase.pauseTrip()
        viewState.hideTariffs()
        viewState.showSendButtonText()
    }

    fun onPaymentClick() {
        if (profileUseCase.isLoggedIn) router.navigateTo(PaymentSelectionScreen())
        else router.navigateTo(AgreementScreen(SCREEN_ORDER_CREATION))
    }

    fun onReplenishClick() {
        router.navigateTo(ReplenishmentSelectionScreen())
    }

    /** Back to cash, shown at once; the service's methods reload behind it. */
    fun resetOrder() {
        // The card falls back to a default NamedPaymentMethod, and the view shows it at once. The
        // reload's result is ignored; only its errors are handled.
        orderUseCase.setCard(NamedPaymentMethod().toCacheEntry())
        rxBusCommon.post(LayoutState())
        service.clearSelectedPaymentMethod()
        execute(service.observePaymentMethods(), { }, LogErrorHandler)
        viewState.showPriceEstimate(NamedPaymentMethod())
    }

    /** Guests go to the agreement. Bonuses that cover the price open the bonus sheet. */
    fun onConfirmOrderClick() {
        if (!profileUseCase.isLoggedIn) {
            router.navigateTo(AgreementScreen(SCREEN_ORDER_CREATION))
            return
        }
        // A contractor card or a service code of "none" skips the bonus check and keeps the price.
        if (orderUseCase.getPaymentCard()?.getName() == "contractor" || service.getServiceCode() == "none") {
            createOrder()
            return
        }
        val limit = priceLimit
        // VOLUNTARY compares credit with the balance; other types compare the first history entry.
        // Any null gives false. Credit 100 with a balance of 150 opens the bonus sheet, while
        // credit 200 zeroes the price and places the order.
        val inLimit = limit != null && when (limit.type) {
            CapabilityType.VOLUNTARY -> limit.credit?.let { it <= limit.balance } ?: false
            else -> limit.history?.firstOrNull()?.let { it <= limit.balance } ?: false
        }
        if (inLimit) {
            viewState.showBonusPayment()
        } else {
            orderUseCase.setPrice(BigDecimal.ZERO)
            createOrder()
        }
    }

    private fun createOrder() {
        // A second tap while an order is pending is ignored.
        if (orderInProcess) return
        orderInProcess = true
        viewState.hideSearch()
        disposables().add(orderUseCase.observeTripId()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onOrderCreated, ::onCreateOrderError))
    }

    private fun onOrderCreated(orderId: Long) {
        orderInProcess = false
        orderUseCase.confirmTrip()
        orderUseCase.closeTrip()
        // The orders list becomes the root and processing is pushed onto it, so going back from
        // processing lands on the list.
        router.newRootScreen(OrdersListScreen())
        router.navigateTo(OrderProcessingScreen(orderId))
    }

    /** -10070: the price changed; -40195: not enough money; anything else opens the fail screen. */
    private fun onCreateOrderError(error: Throwable) {
        orderInProcess = false
        viewState.showMapMarkers()
        // An error with no parsable API code gives null and takes the fail-screen branch, which
        // replaces this screen.
        when (error.parseApiError()?.code) {
            -10070 -> viewState.hideBottomSheet()
            -40195 -> viewState.hideTariffDetails()
            else -> router.replaceScreen(FailScreen(FailScreenData(SCREEN_ORDER_CREATION, isConnectionError = error.isNetworkError())))
        }
    }

    fun refreshLocationView() {
        val location: Location = locationUseCase.getLastKnownLocation()
        viewState.updateUserPosition(location)
        viewState.setUserLocation(location)
    }

    fun resetCurrentLocationFlag() {
        useCurrentLocation = false
    }

    /** Dims the locate-me button while location is off or not permitted. */
    fun updateLocationButtons() {
        // An active ride that is cash only gives hideOrderSheet; any other combination gives
        // hideMap.
        if (permissionUseCase.isRideActive() && permissionUseCase.isCashOnly()) viewState.hideOrderSheet()
        else viewState.hideMap()
    }

    /** Asks for the permission, or for the location settings when only GPS is off. */
    fun checkPermissions() {
        // Unless both checks hold, the work status is set and the next location event will refresh
        // the view.
        if (!(permissionUseCase.isCashOnly() && permissionUseCase.isRideActive())) {
            permissionUseCase.setWorkStatus(true)
            awaitingLocation = true
        }
        // Inactive and cash only gives hideDialog; not cash only gives updateActivityState; active
        // and cash only makes no view call and sets up no waiting.
        if (!permissionUseCase.isRideActive() && permissionUseCase.isCashOnly()) viewState.hideDialog()
        else if (!permissionUseCase.isCashOnly()) viewState.updateActivityState()
    }
}
