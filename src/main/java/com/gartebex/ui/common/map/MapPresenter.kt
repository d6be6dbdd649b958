/*
 * Base presenter for the map screens. It turns location updates, zoom changes, bus events and
 * loaded place lists into calls on the view state. Each location callback asks the service
 * repository for the map provider, and the provider result switches the map, resolves the address
 * and reloads pickup points. Loaded points become pickup markers, client addresses and discount
 * bubbles. Zoom level and currentScreen decide whether markers and bubbles appear, and one timer
 * slot controls how long bubbles stay shown. Companion functions take the presenter as an argument
 * and change its private flags, so they share state with the instance methods.
 */
package com.gartebex.ui.common.map

import android.graphics.Color
import android.location.Location
import com.gartebex.AppConfig
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.countdown.TimerSlots.SlotTimerBuilder
import com.gartebex.model.Address2
import com.gartebex.model.ClientAddress
import com.gartebex.model.CustomMarkerModel
import com.gartebex.model.Driver
import com.gartebex.model.MapMarker
import com.gartebex.model.MapRectangle
import com.gartebex.model.PickupPointBubble
import com.gartebex.model.PickupPointInfo
import com.gartebex.model.PickupPointMarker
import com.gartebex.model.Point2
import com.gartebex.model.Polyline
import com.gartebex.mapping.toCurrencyAmount
import com.gartebex.mapping.toLocation
import com.gartebex.eventbus.AddressHolder
import com.gartebex.eventbus.EventBus
import com.gartebex.eventbus.OrderFilter
import com.gartebex.eventbus.RetryPolicy
import com.gartebex.domain.Marker
import com.gartebex.domain.RouteApi
import com.gartebex.repository.impl.AddressSource
import com.gartebex.repository.impl.ServiceInfoRepository
import com.gartebex.ui.common.base.BasePresenter
import com.gartebex.ui.common.map.listeners.MapEventListener
import com.gartebex.ui.navigation.FailScreen
import com.gartebex.ui.navigation.FailScreenData
import com.gartebex.util.anyMatches
import com.gartebex.util.coordinatesToLatLng
import java.util.Objects
import java.util.concurrent.Callable

/**
 * serviceUseCase is cast to ServiceInfoRepository in several places, so it must be one or those
 * calls throw ClassCastException.
 */
abstract class MapPresenter<T : MapMvpView>(
    private val myAddressesUseCase: RouteApi,
    private val serviceUseCase: Marker,
    private val locationUseCase: AddressSource,
    private val rxBusCommon: EventBus,
    private val router: ru.terrakok.cicerone.Router
) :
    BasePresenter<T>(), MapEventListener {


    /**
     * Last zoom from onZoomChanged. The two zoom checks compare it against provider-specific
     * limits.
     */
    private var zoomLevel = 0.0
    /**
     * Pickup marker chosen by the user. It is read when refreshLocationState resolves a pending
     * selection and when a provider change centres on it.
     */
    private var selectedPickupPoint: PickupPointMarker? = null
    /**
     * refreshMarkers skips this bubble in its hiding loop, but then hides it too and clears it.
     */
    private var selectedOrderMarker: PickupPointBubble? = null
    /**
     * Previous car marker. Its position and rotation seed the heading when applyMapCustomization
     * gets a new car position.
     */
    private var carMarker: MapMarker? = null

    /**
     * Set only when the provider changes after one was already set. onMapTapped consumes it to
     * draw the distance line once.
     */
    private var locationChanged = false
    /**
     * Visible map area sent with the latest location. loadPickupPoints does nothing while it is
     * null.
     */
    private var locationTarget: MapRectangle? = null
    private var currentLocation: Location? = null
    /**
     * Stays empty until the first provider arrives, which lets setMapProvider tell the first
     * switch from later ones.
     */
    private var mapProvider = ""
    private var overlayFragment = ""

    /**
     * Filled with every loaded place, while orderMarkers keeps only places that have a discount.
     */
    private val pickupOrderMarkers = ArrayList<PickupPointBubble>()
    private val driverMarkers = ArrayList<MapMarker>()
    /**
     * Pickup markers now on the map. onPickupPointsLoaded keeps them in step with the last loaded
     * list.
     */
    private val pickupPointMarkers = ArrayList<PickupPointMarker>()

    private var orderMarkers = ArrayList<PickupPointBubble>()
    /**
     * True until the first centring on the nearest pickup point. It is cleared by whichever of
     * refreshLocationState or onPickupPointsLoaded first has both addresses and a location.
     */
    private var firstLocationPending = true
    private var defaultAddressName = ""
    /**
     * Screen tag that selects which zoom, location and route rules apply.
     */
    protected var currentScreen = DEFAULT_MAP_TAG
    protected var clientAddresses = ArrayList<ClientAddress>()
        private set

    /**
     * Acts only while a timer is held in the marker slot. It cancels that timer and, when the zoom
     * exceeds the limit on a map screen, hides every order bubble, including the selected one, and
     * forgets the selection. With no timer in the slot it returns without changes.
     */
    private fun refreshMarkers() {
        if (SlotTimerBuilder(SLOT_MARKER_REFRESH).getTimer() != null) {
            SlotTimerBuilder(SLOT_MARKER_REFRESH).cancel()
            if (isZoomLimitExceeded()) {
                for (marker in orderMarkers) {
                    if (marker.clientAddress.pickupPointId != selectedOrderMarker?.clientAddress?.pickupPointId) {
                        viewState.hidePickupBubble(marker)
                    }
                }
                selectedOrderMarker?.let { viewState.hidePickupBubble(it) }
                selectedOrderMarker = null
            }
        }
    }

    /**
     * True only on SCREEN_MY_ADDRESS, DEFAULT_MAP_TAG, SCREEN_ADDRESS_DEPARTURE and
     * SCREEN_ORDER_CREATION, and only when the zoom is strictly above the limit. Any provider
     * other than GOOGLE_PROVIDER, including an empty one, uses the OSM limit.
     */
    private fun isZoomLimitExceeded(): Boolean {
        val zoomLimit = if (mapProvider == GOOGLE_PROVIDER) AppConfig.googleZoomLimitExceeded else AppConfig.osmZoomLimitExceeded
        val isValidScreen = currentScreen == SCREEN_MY_ADDRESS || currentScreen == DEFAULT_MAP_TAG ||
                currentScreen == SCREEN_ADDRESS_DEPARTURE || currentScreen == SCREEN_ORDER_CREATION

        return zoomLevel > zoomLimit && isValidScreen
    }

    /**
     * Uses the same screen set as isZoomLimitExceeded, but against the allowed limit. It gates
     * pickup marker visibility and the nearest-point search.
     */
    private fun isZoomLimitAllowed(): Boolean {
        val zoomLimit = if (mapProvider == GOOGLE_PROVIDER) AppConfig.googleZoomLimitAllowed else AppConfig.osmZoomLimitAllowed
        val isValidScreen = currentScreen == SCREEN_MY_ADDRESS || currentScreen == DEFAULT_MAP_TAG ||
                currentScreen == SCREEN_ADDRESS_DEPARTURE || currentScreen == SCREEN_ORDER_CREATION

        return zoomLevel > zoomLimit && isValidScreen
    }

    /**
     * Repeating the current provider does nothing, so the view is asked to switch only on a real
     * change.
     */
    private fun setMapProvider(provider: String) {
        if (provider != mapProvider) {
            // Skipped for the very first provider, so only a later switch marks the location as
            // changed.
            if (mapProvider.isNotEmpty()) {
                locationChanged = true
            }
            mapProvider = provider
            viewState.switchMap(provider)
        }
    }

    /**
     * Only NO_SERVICE_ZONE_OVERLAY shows the notice. Any other name, including NO_SERVICE_OVERLAY,
     * hides it.
     */
    private fun setOverlayFragment(name: String) {
        if (overlayFragment != name) {
            overlayFragment = name
            if (name == NO_SERVICE_ZONE_OVERLAY) {
                viewState.showServiceNotSupported()
            } else {
                viewState.hideServiceNotSupported()
            }
        }
    }

    /**
     * The list index is the marker slot, so stop 0 moves marker 0, stop 1 moves marker 1, and so
     * on.
     */
    private fun showAddressMarkers(list: List<Point2>) {
        for((index, element) in list.withIndex()) {
            viewState.updateMarkerPosition(index, element)
        }
    }

    /**
     * Acts only when no timer is in the slot. It shows each order bubble if the zoom limit is
     * exceeded, then starts a timer whose finish calls refreshMarkers, which hides them again.
     * While that timer is held, further calls do nothing.
     */
    private fun scheduleOrderRefresh() {
        if (!(SlotTimerBuilder(SLOT_MARKER_REFRESH).getTimer() != null)) {
            for (marker in orderMarkers) {
                if (isZoomLimitExceeded()) {
                    viewState.showPickupBubble(marker)
                }
            }
            val baseTimerBuilder = SlotTimerBuilder(SLOT_MARKER_REFRESH)
            baseTimerBuilder.setFinishAction { refreshOrderMarkers(this) }
            baseTimerBuilder.start()
        }
    }

    /**
     * The same loaded list feeds both the pickup markers and the order bubbles, and load failures
     * are ignored.
     */
    private fun loadPickupPoints() {
        val target = locationTarget
        if (target != null) {
            subscribeSingle(myAddressesUseCase.getPlaces(target), { list ->
                onPickupPointsLoaded(this, list)
                onOrdersLoaded(this, list)
            }, NO_OP_ERROR_HANDLER)
        }
    }
    /**
     * Makes the next refreshLocationState select the stored pickup point instead of searching, and
     * blocks nearest searches meanwhile.
     */
    open fun markPickupPointPending() {
        pickupPointPending = true
        shouldCenterOnNearest = true
    }
    fun addDriverMarker(markerDriver: MapMarker) {
        driverMarkers.add(markerDriver)
    }
    /**
     * Searches only when no centring is under way, the zoom is within the allowed limit and zoom
     * is not fixed. Otherwise it only resets shouldCenterOnNearest, so a later call may search if
     * the other two conditions hold.
     */
    private fun startNearestPointSearch() {
        if (!shouldCenterOnNearest && isZoomLimitAllowed() && !fixedZoom) {
            val disposables = compositeDisposable
            // Both schedulers are the main thread, so the search runs there. In RxJava 3 a null
            // from the callable arrives as an error, which the empty handler drops, so
            // StateConsumer only receives a found marker.
            val disposable = io.reactivex.rxjava3.core.Single.fromCallable(Callable {
                findNearestPickupPoint(this)
            })
                .subscribeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(StateConsumer(this), { })
            disposables.add(disposable)
        } else {
            shouldCenterOnNearest = false
        }
    }

    /**
     * The first tap marks the view active, which lets loaded pickup points and orders be applied.
     * After a provider change, it draws the distance line from the last map location to the stored
     * current location at the current zoom. Any bubble timer is cancelled without hiding bubbles,
     * and a RetryPolicy event is posted.
     */
    override fun onMapTapped() {
        isViewActive = true
        viewState.refreshZoom()
        val location = currentLocation
        if (location != null && locationChanged) {
            locationChanged = false
            viewState.showDistanceLine(
                location,
                locationUseCase.getCurrentLocation(),
                zoomLevel
            )
        }
        SlotTimerBuilder(SLOT_MARKER_REFRESH).cancel()
        rxBusCommon.post(RetryPolicy())
    }
    /**
     * The location is stored only when shouldTrackLocation returns true. On the order creation
     * screen this callback, not onLocationUpdatedWithData, updates the target area and refreshes
     * the location state.
     */
    override fun onLocationDataChanged(location: Location, rect: MapRectangle?) {
        if (shouldTrackLocation()) {
            locationUseCase.setCurrentLocation(location)
        }
        if (currentScreen == SCREEN_ORDER_CREATION) {
            locationTarget = rect
            this.currentLocation = location
            refreshLocationState()
        }
    }
    /**
     * Asks for the map provider on every update and passes the tracking flag to
     * MapPresenterNameHandler. Outside the order creation screen, the location state is refreshed
     * here.
     */
    override fun onLocationUpdatedWithData(location: Location, rect: MapRectangle?) {
        currentLocation = location
        locationTarget = rect
        val tracking = shouldTrackLocation()

        subscribeSingle(
            (serviceUseCase as ServiceInfoRepository).getMapProvider(),
            MapPresenterNameHandler(this, tracking), MapPresenterErrorHandler(this)
        )

        if (currentScreen != SCREEN_ORDER_CREATION) {
            refreshLocationState()
        }
    }

    override fun onMapIdle() {
        refreshMarkers()
    }
    override fun onLocationChanged(location: Location) {
    }
    override fun onMapScrolled(x: Int, y: Int) {
    }
    /**
     * Subclasses return true to let location callbacks store the device location.
     */
    open fun shouldTrackLocation() = false

    /**
     * Address and search screens move the map location. Every other screen moves the user position
     * marker.
     */
    protected fun showLocationOnViewState(location: Location) {
        when (currentScreen) {
            SCREEN_ADDRESS_DEPARTURE,
            SCREEN_ADDRESS_DESTINATION,
            SCREEN_SEARCH_ON_MAP -> viewState.updateLocation(location)
            else -> viewState.updateUserPosition(location)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (shouldResetLocation()) {
            locationUseCase.setCurrentLocation(null)
        }
    }

    /**
     * When a subclass returns true, the stored location is cleared both on first attach and on
     * destroy.
     */
    open fun shouldResetLocation() = false

    /**
     * First case: with client addresses loaded and the first location still pending, the search
     * runs once with centring reset. Second case: with no pending selection, the search runs.
     * Third case: the pending flag is consumed and the stored pickup point, if any, has its bubble
     * selected.
     */
    protected fun refreshLocationState() {
        if (firstLocationPending && !clientAddresses.isEmpty()) {
            firstLocationPending = false
            shouldCenterOnNearest = false
            startNearestPointSearch()
        } else if (!pickupPointPending) {
            startNearestPointSearch()
        } else {
            pickupPointPending = false
            selectedPickupPoint?.let { selectOrderMarkerForPickup(it) }
        }
    }
    /**
     * Matches by pickup point id. With no matching bubble the selection stays unchanged, and a
     * match is shown only above the zoom limit.
     */
    open fun selectOrderMarkerForPickup(pickupPointMarker: PickupPointMarker) {
        val target = orderMarkers.firstOrNull {
            it.clientAddress.pickupPointId == pickupPointMarker.id
        }
        if (target!= null) {
            selectedOrderMarker = target
            if (isZoomLimitExceeded()) {
                viewState.showPickupBubble(target)
            }
        }
    }

    open fun onRefreshRequested() {
        refreshMarkers()
    }

    /** Called by BaseMapFragment when its view starts and stops being visible. */
    open fun onStart() {}

    open fun onStop() {}

    /** Makes the screen-dependent rules (zoom limits, how the map moves) act as on [screenKey]. */
    fun restoreScreen(screenKey: String) {
        currentScreen = screenKey
    }

    protected fun updateCurrentLocation(location: Location?) {
        currentLocation = location
    }

    protected fun updateFixedZoom(value: Boolean) {
        fixedZoom = value
    }

    /**
     * Used as the fallback name when the address is resolved after a provider change.
     */
    fun updateDefaultAddressName(defaultAddressName: String) {
        this.defaultAddressName = defaultAddressName
    }

    fun updateCarMarker(markerDriver: MapMarker) {
        carMarker = markerDriver
    }

    /**
     * Requests the provider without tracking, and applies each OrderFilter event from the bus
     * through applyMapCustomization.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        if (shouldResetLocation()) {
            locationUseCase.setCurrentLocation(null)
        }
        subscribeSingle(
            (serviceUseCase as ServiceInfoRepository).getMapProvider(),
            MapPresenterNameHandler(this, false), MapPresenterErrorHandler(this)
        )
        subscribeToEvent(
            rxBusCommon, OrderFilter::class.java,
            { mapCustomizing -> applyMapCustomization(mapCustomizing) }
        )
    }

    /**
     * Each non-null part of the filter drives one view change, and null parts leave the map as it
     * is. A selected filter clears markers before anything else is drawn. showCarPath is set last,
     * so the next onServiceSelected sees this filter's value.
     */
    protected fun applyMapCustomization(filter: OrderFilter) {
        if (java.lang.Boolean.TRUE == filter.selected) {
            viewState.clearMarkers()
        }
        if (currentScreen == SCREEN_ORDER_PROCESSING || currentScreen == SCREEN_HISTORY_DETAILS) {
            filter.waypoints?.takeIf { it.isNotEmpty() }?.let { waypoints ->
                val seats = filter.seatCount?.toInt()
                // Drops every waypoint that is not farther than the limit from the one before it
                val pointsToDraw = if (seats != null) {
                    // Each point is compared with its neighbour in the original list, not with the
                    // last kept point. With gaps of 5 m then 30 m and seatCount 10, points A and C
                    // are kept and B is dropped. The first point is always kept, and the distance
                    // is cut to whole metres first.
                    waypoints.filterIndexed { i, point ->
                        if (i == 0) true else {
                            val distance = com.google.maps.android.SphericalUtil.computeDistanceBetween(
                                waypoints[i - 1].coordinatesToLatLng(),
                                point.coordinatesToLatLng()
                            )
                            (distance.toInt() > seats)
                        }
                    }
                } else {
                    waypoints
                }
                viewState.showRoute(pointsToDraw, filter.radius)
            }
        }

        filter.stops?.takeIf { it.isNotEmpty() }?.let { stops ->
            filter.waypoints?.let { waypoints ->
                if (waypoints.size > 1) {
                    // The first and last stop markers go to the route ends, and middle stops keep
                    // their own points. A single stop takes the first waypoint, because index 0 is
                    // matched before the last index.
                    for ((index, point) in stops.withIndex()) {
                        val displayPoint = when (index) {
                            0 -> waypoints.first()
                            stops.size - 1 -> waypoints.last()
                            else -> point
                        }
                        viewState.updateMarkerPosition(index, displayPoint)
                    }
                } else {
                    // With one waypoint, or none at all, stops are shown at their own positions.
                    showAddressMarkers(stops)
                }
            } ?: showAddressMarkers(stops)
            // Expanded filters frame all stops, or centre on the only stop.
            if (filter.isExpanded) {
                if (stops.size > 1) {
                    viewState.showTrail(stops, filter.padding)
                } else {
                    viewState.updateUserPosition(stops[0].toLocation())
                }
            }
        }
        // Shared filters put the stored current location on the map; other filters just hide
        // loading.
        if (filter.isShared) {
            val location = locationUseCase.getCurrentLocation()
            viewState.setUserLocation(location)
        } else {
            viewState.hideLoading()
        }

        // minPrice is used as the map bearing and maxDistance as the zoom.
        filter.minPrice?.let {
            viewState.setBearing(it.toFloat())
        }
        viewState.setClickableOverlayVisible(filter.isEnabled)
        filter.maxDistance?.let {
            viewState.setZoom(it.toFloat())
        }
        filter.origin?.let {
            viewState.updateCustomMarker(CustomMarkerModel(it, R.drawable.ic_flag))
        }
        filter.destination?.let {
            viewState.updateUserPosition(it.toLocation())
        }

        // A non-null tags list replaces every tracked driver marker, even when the list is empty.
        // The new drivers are shown but are not added to driverMarkers here.
        filter.tags?.let { tags ->
            for (marker in driverMarkers) {
                viewState.removeDriverMarker(marker)
            }
            driverMarkers.clear()
            for (driver in tags) {
                viewState.showDriver(driver, true)
            }
        }

        // premium true clears pickup points, false clears routes, and null leaves both.
        if (filter.premium != null) {
            if (java.lang.Boolean.TRUE == filter.premium) {
                viewState.clearPickupPoints()
            } else {
                viewState.clearRoutes()
            }
        }

        val via = filter.via
        // The old car marker is removed and the new position gets a heading. Without a previous
        // marker the heading is 0.
        if (via != null) {
            var driver: Driver? = null
            if (carMarker != null) {
                carMarker?.let {
                    viewState.removeDriverMarker(it)
                    // Movements of 10 m or less keep the marker's previous rotation.
                    val bearing =
                        if (com.google.maps.android.SphericalUtil.computeDistanceBetween(via.coordinatesToLatLng(), it.position.coordinatesToLatLng()) > 10.0) {
                            // Heading from the previous car position to the new one, wrapped into [-180, 180)
                            val carLatLng = via.coordinatesToLatLng()
                            // Initial great-circle bearing from the old point to the new one, in
                            // degrees clockwise from north. Example: moving east along the equator
                            // gives x = 0 and y > 0, so 90. atan2 already returns [-180, 180], so
                            // the wrap changes only exactly 180, which becomes ((360 % 360) + 360)
                            // % 360 − 180 = −180.
                            val carLatLngOld = it.position.coordinatesToLatLng()
                            val fromLat = Math.toRadians(carLatLngOld.latitude)
                            val fromLng = Math.toRadians(carLatLngOld.longitude)
                            val toLat = Math.toRadians(carLatLng.latitude)
                            val deltaLng = Math.toRadians(carLatLng.longitude) - fromLng
                            val y = Math.sin(deltaLng) * Math.cos(toLat)
                            val x = Math.sin(toLat) * Math.cos(fromLat) - Math.cos(deltaLng) * (Math.cos(toLat) * Math.sin(fromLat))
                            val heading = Math.toDegrees(Math.atan2(y, x))
                            if (heading >= -180.0 && heading < 180.0) heading
                            else ((heading + 180.0) % 360.0 + 360.0) % 360.0 - 180.0
                        } else it.rotation
                    driver = Driver(0, via, bearing)
                }
            }

            if (driver == null) {
                driver = Driver(0, via, 0.0)
            }
            viewState.showDriver(driver as Driver, false)
        }
        filter.vehicle?.let {
            viewState.showCustomMarker(it)
        }
        // onServiceSelected reads this to decide whether to post the address on the bus.
        showCarPath = filter.isScheduled
    }

    /**
     * Stores the zoom, lets refreshMarkers hide bubbles past the limit, then shows or hides pickup
     * markers.
     */
    open fun onZoomChanged(zoom: Double) {
        zoomLevel = zoom
        refreshMarkers()
        updateMarkerVisibility()
    }

    /**
     * Every pickup marker follows the same rule, so all of them appear or disappear together at
     * the allowed limit.
     */
    private fun updateMarkerVisibility() {
        if (isZoomLimitAllowed()) {
            for (marker in pickupPointMarkers) {
                viewState.showMarker(marker)
            }
        } else {
            for (marker in pickupPointMarkers) {
                viewState.hideMarker(marker)
            }
        }
    }

    /**
     * Returns an address only while centring on a selected pickup point, matched by pickup point
     * id; otherwise null.
     */
    protected fun getSelectedOrderMarker(): ClientAddress? {
        if (shouldCenterOnNearest && selectedPickupPoint != null) {
            return clientAddresses
                .find { address ->
                    address.pickupPointId == selectedPickupPoint?.id
                }
        }
        return null
    }

    /**
     * Marks the choice pending, so the next refreshLocationState selects its bubble instead of
     * searching.
     */
    open fun onPickupPointSelected(pickupPointMarker: PickupPointMarker) {
        selectedPickupPoint = pickupPointMarker
        pickupPointPending = true
    }

    open fun clearSelectedPickupPoint() {
        selectedPickupPoint = null
    }

    /**
     * Animates the route point by point. Any running animation is disposed and drivers are cleared
     * first. Points then go in order through DelayedItemMapper with prefetch 2 on the IO
     * scheduler, reaching PolylinePositionConsumer on the main thread. After the last point,
     * AddressListMarkerAction gets the address positions.
     */
    fun drawRoute(polyline: Polyline, addressPositionList: List<Point2>) {
        val points = polyline.points
        // Shorter routes get a longer delay between points
        val delay: Long = when {
            // Example: 250 points fall in the second band and get 5, and 80 points get 25. Above
            // 400 points there is no delay.
            points.size > 400 -> 0
            points.size > 200 -> 5
            points.size > 100 -> 15
            else -> 25
        }
        polylineDisposable?.dispose()
        viewState.clearDrivers()
        val bufferSize = io.reactivex.rxjava3.core.Flowable.bufferSize()
        Objects.requireNonNull(points, "source is null")
        val source = io.reactivex.rxjava3.core.Flowable.fromIterable(points)
        val mapper = DelayedItemMapper(delay)
        val concatenated: io.reactivex.rxjava3.core.Flowable<Point2> = source.concatMap(mapper, 2)
        val scheduler = io.reactivex.rxjava3.schedulers.Schedulers.io()
        Objects.requireNonNull(scheduler, "scheduler is null")
        val disposable =
            concatenated.subscribeOn(scheduler)
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .doOnComplete(AddressListMarkerAction(addressPositionList, this))
                .subscribe(
                    PolylinePositionConsumer(this, polyline),
                    { }
                )
        compositeDisposable.add(disposable)
        // Kept so the next drawRoute can stop this animation before starting another.
        polylineDisposable = disposable
    }

    open fun onClientAddressSelected(clientAddress: ClientAddress) {}

    open fun onError(throwable: Throwable) {}

    /**
     * Ids are compared as strings, and an unknown id returns with no changes. A matching bubble
     * becomes the selection and starts the bubble timer before the marker is selected on the view.
     */
    open fun selectPickupPointById(id: String) {
        val target = pickupPointMarkers.firstOrNull { it.id.toString() == id } ?: return
        shouldCenterOnNearest = true
        val bubble = orderMarkers.firstOrNull {
            it.clientAddress.pickupPointId.toString() == id
        }
        bubble?.let {
            selectedOrderMarker = it
            scheduleOrderRefresh()
        }
        viewState.selectPickupMarker(target)
    }

    private var polylineDisposable: io.reactivex.rxjava3.disposables.Disposable? = null
    /**
     * The running address request after a provider change. It is disposed before a new one starts,
     * so only the latest result is applied.
     */
    protected var positionDisposable: io.reactivex.rxjava3.disposables.Disposable? = null
        private set
    /**
     * When true, the nearest-point search is skipped.
     */
    private var fixedZoom = false
    private var showCarPath = false
    /**
     * Set by the first map tap. Loaded pickup points and orders are ignored until then.
     */
    private var isViewActive = false
    /**
     * True while the map centres on a selected or nearest pickup point. It blocks new nearest
     * searches and enables centring on the selection after a provider change.
     */
    private var shouldCenterOnNearest = false
    private var pickupPointPending = false

    companion object {
        const val SERVICE_OVERLAY = "default"
        const val NO_SERVICE_OVERLAY = "serviceNotSupportedOverlayFragment"
        const val NO_SERVICE_ZONE_OVERLAY = "noServiceZoneOverlayFragment"
        const val DEFAULT_MAP_TAG = "departureMapFragment"
        const val SCREEN_MY_ADDRESS = "myAddressGeocodingFragment"
        const val SCREEN_ADDRESS_DEPARTURE = "addressDepartureFragment"
        const val SCREEN_ADDRESS_DESTINATION = "addressDestinationFragment"
        const val SCREEN_SEARCH_ON_MAP = "searchOnMapFragment"
        const val SCREEN_ORDER_CREATION = "oneScreenOrderCreationFragment"
        const val SCREEN_ORDER_PROCESSING = "orderProcessingFragment"
        const val SCREEN_HISTORY_DETAILS = "historyItemDetailsFragment"

        const val OSM_PROVIDER = "osm"
        const val GOOGLE_PROVIDER = "google"
        const val YANDEX_PROVIDER = "yandex"

        /**
         * Every SlotTimerBuilder here uses this slot, so starting, cancelling and checking all
         * refer to the same timer.
         */
        const val SLOT_MARKER_REFRESH = 7

        private val NO_OP_ERROR_HANDLER: (Throwable) -> Unit = {}

        /**
         * With an address, the service overlay is set and onClientAddressSelected is called. The
         * address is also posted as AddressHolder when the last filter set showCarPath.
         */
        fun onServiceSelected(presenter: MapPresenter<*>, address: Address2?) {
            if (address != null) {
                presenter.setOverlayFragment(SERVICE_OVERLAY)
                presenter.onClientAddressSelected(ClientAddress(address))
                if (presenter.showCarPath) {
                    presenter.rxBusCommon.post(AddressHolder(address))
                }
            } else {
                // No service at this address: setOverlayFragment shows the not-supported notice
                // for NO_SERVICE_ZONE_OVERLAY.
                presenter.setOverlayFragment(NO_SERVICE_ZONE_OVERLAY)
            }
        }

        /**
         * Ignored until the view is active. Old bubbles are removed from the view, then
         * orderMarkers is refilled with only discounted places, each converted with the selected
         * option name and drawn. After that, visibility is updated and the bubble timer is
         * started.
         */
        fun onOrdersLoaded(presenter: MapPresenter<*>, places: List<PickupPointInfo>) {
            if (presenter.isViewActive) {
                val scaledList = places.map {
                    it.toCurrencyAmount((presenter.serviceUseCase as ServiceInfoRepository).getSelectedOptionName())
                }
                with(presenter) {
                    pickupOrderMarkers.clear()
                    pickupOrderMarkers.addAll(scaledList)
                    for (marker in orderMarkers) {
                        viewState.removePickupBubble(marker)
                    }
                    orderMarkers.clear()
                    places.filter { it.discount != null }.forEach { place ->
                        val scaledMarker = place.toCurrencyAmount(
                            (presenter.serviceUseCase as ServiceInfoRepository).getSelectedOptionName()
                        )
                        orderMarkers.add(scaledMarker)
                        viewState.updatePickupBubble(scaledMarker)
                    }

                    updateMarkerVisibility()
                    scheduleOrderRefresh()
                }
            }
        }

        fun refreshOrderMarkers(self: MapPresenter<*>) {
            self.refreshMarkers()
        }

        /**
         * Any provider lookup failure falls back to OSM and logs the error.
         */
        fun onLocationError(presenter: MapPresenter<*>, throwable: Throwable) {
            presenter.setMapProvider(OSM_PROVIDER)
            timber.log.Timber.e(throwable)
        }

        /**
         * Yandex clears the route, and every other provider resets the map.
         */
        fun onMapProviderChanged(presenter: MapPresenter<*>, s: String, coordinatesChanged: Boolean) {
            // Yandex maps are shown through the OSM map
            if (s == YANDEX_PROVIDER) {
                presenter.setMapProvider(OSM_PROVIDER)
                presenter.viewState.clearRoute()
            } else {
                presenter.setMapProvider(s)
                presenter.viewState.resetMap()
            }

            if (coordinatesChanged) {
                // When centring on a selected pickup point, its address is selected and the method
                // returns. It also returns, doing nothing more, when no address matches.
                if (presenter.shouldCenterOnNearest && presenter.selectedPickupPoint != null) {
                    val place = presenter.clientAddresses.find { address ->
                        address.pickupPointId == presenter.selectedPickupPoint?.id
                    } ?: return
                    presenter.onClientAddressSelected(place)
                    presenter.scheduleOrderRefresh()
                    return
                }
                val locationListener = presenter.locationUseCase
                // SCREEN_MY_ADDRESS loads points before the address request. Other screens load
                // them after it ends, through reloadAddressesIfNeeded in doFinally.
                if (presenter.currentScreen == SCREEN_MY_ADDRESS) {
                    presenter.loadPickupPoints()
                }
                presenter.positionDisposable?.dispose()
                val addressSingle = locationListener.getAddressWithFallback(presenter.defaultAddressName).doFinally(
                    { reloadAddressesIfNeeded(presenter) }
                )
                val disposable = presenter.subscribeDisposable(
                    addressSingle,
                    MapEventConsumer(presenter), MapPresenterFailureHandler(presenter)
                )
                presenter.compositeDisposable.add(disposable)
                presenter.positionDisposable = disposable
            }
        }

        /**
         * Ignored until the view is active. Client addresses are replaced by the new list. Markers
         * are added for new pickup point ids and removed for ids no longer present, so a repeat
         * load with the same ids changes nothing on the map.
         */
        fun onPickupPointsLoaded(presenter: MapPresenter<*>, points: List<PickupPointInfo>) {
            if (presenter.isViewActive) {
                val addresses = ArrayList<ClientAddress>()
                for (point in points) {
                    addresses.add(point.address)
                }
                presenter.clientAddresses.clear()
                presenter.clientAddresses.addAll(addresses)

                for (point in points) {
                    val found = presenter.pickupPointMarkers.any { it.id == point.address.pickupPointId }
                    if (!found) {
                        // Addresses without a pickup point id get no marker, which keeps the id
                        // below non-null. Color.parseColor throws IllegalArgumentException for a
                        // colour string it cannot parse.
                        point.address.takeIf { it.pickupPointId != null }?.let {
                            val color = point.discount?.color?.let { color ->
                                Color.parseColor(color)
                            }
                            val marker = PickupPointMarker(
                                it.pickupPointId!!.toLong(),
                                R.drawable.ic_pickup_point,
                                color,
                                it.clientAddress.position
                            )
                            presenter.pickupPointMarkers.add(marker)
                            presenter.viewState.showPickupMarker(marker)
                        }
                    }
                }

                // The iterator lets stale markers be removed while the list is being walked.
                val iterator = presenter.pickupPointMarkers.iterator()
                while (iterator.hasNext()) {
                    val marker = iterator.next()
                    if (!points.anyMatches { it.address.pickupPointId == marker.id }) {
                        iterator.remove()
                        presenter.viewState.removePickupMarker(marker)
                    }
                }

                presenter.updateMarkerVisibility()

                // Centres on the nearest point once, the first time points arrive with a known
                // location.
                if (presenter.firstLocationPending && presenter.currentLocation != null) {
                    presenter.firstLocationPending = false
                    presenter.shouldCenterOnNearest = false
                    presenter.startNearestPointSearch()
                }
            }
        }

        /**
         * Replaces the current screen with a failure screen tagged DEFAULT_MAP_TAG, then forwards
         * the error to onError.
         */
        fun onLoadFailed(presenter: MapPresenter<*>, throwable: Throwable) {
            presenter.router.replaceScreen(FailScreen(FailScreenData(DEFAULT_MAP_TAG, null, null, null, false)))
            presenter.onError(throwable)
        }

        /**
         * Keeps markers within AppConfig.pickupRadius of the current location and returns the
         * closest, setting shouldCenterOnNearest as a side effect. Example: with markers at 120
         * and 80 and a radius of 100, the 80 marker is returned. Markers at exactly equal
         * distances share a key, so the later one wins. A null location, or no marker in range,
         * returns null.
         */
        fun findNearestPickupPoint(presenter: MapPresenter<*>): PickupPointMarker? {
            val distances = HashMap<Float, PickupPointMarker>()
            val userLocation = presenter.currentLocation
            if (userLocation != null) {
                for (marker in presenter.pickupPointMarkers) {
                    val point = marker.position
                    val location = point?.toLocation()
                    location?.let {
                        val distance = userLocation.distanceTo(it)
                        if (distance <= AppConfig.pickupRadius.toFloat()) {
                            distances[distance] = marker
                        }
                    }
                }

                if (distances.isNotEmpty()) {
                    val nearestDistance = distances.keys.minOrNull()
                    val nearestMarker = nearestDistance?.let { distances[it] }
                    if (nearestMarker != null) {
                        presenter.shouldCenterOnNearest = true
                        return nearestMarker
                    }
                }
            }
            return null
        }

        /**
         * Paired with onMapProviderChanged, so each provider change loads pickup points once per
         * screen.
         */
        fun reloadAddressesIfNeeded(presenter: MapPresenter<*>) {
            if (presenter.currentScreen != SCREEN_MY_ADDRESS) {
                presenter.loadPickupPoints()
            }
        }
    }
}
