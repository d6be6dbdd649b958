/*
 * Draws the presenter's map content on a Google map held in a child SupportMapFragment and reports
 * camera and marker events back to the presenter of the parent BaseMapFragment. onViewCreated
 * requests the map and onMapReady stores it and attaches the listeners. The drawing methods act
 * only from then on, because each one checks map first. The presenter drives this class through
 * MapMvpView calls that add, show, hide or remove pickup markers and their bubbles, driver and
 * numbered markers, the driver trail, and the user's location dot with its accuracy circle, each
 * kept in its own hash map or field so it can be found again. Camera idle and move events pass
 * through the companion's static functions, which read zoom, target and visible region back from
 * the map and report them. Fitting the camera to a trail probes zoom levels by moving the camera,
 * so it passes through several positions before the final one.
 */
package com.gartebex.ui.common.map

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.devs.vectorchildfinder.VectorChildFinder
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.gartebex.AppConfig
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.countdown.createTextBitmap
import com.gartebex.model.CustomMarkerModel
import com.gartebex.model.Driver
import com.gartebex.model.LocationMarker
import com.gartebex.model.MapMarker
import com.gartebex.model.MapRectangle
import com.gartebex.model.PickupPointBubble
import com.gartebex.model.PickupPointMarker
import com.gartebex.model.Point2
import com.gartebex.model.Polyline
import com.gartebex.ui.common.base.BaseFragment
import com.gartebex.ui.common.map.listeners.MapEventListener
import com.gartebex.util.coordinatesToLatLng
import com.gartebex.util.dpToPx
import com.gartebex.util.renderPickupBubble
import com.gartebex.util.toBitmap
import com.gartebex.util.toLatLng
import com.gartebex.util.vectorResToBitmap
import java.util.HashMap
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin
import kotlin.math.sqrt

class GoogleMapFragment : BaseFragment(), MapMvpView, OnMapReadyCallback {

    companion object {
        const val NO_VALUE: Int = 0

        /**
         * Bubble markers are recognised by the "bubble" tag set in updatePickupBubble. Every other
         * marker is taken as a pickup marker whose title holds the pickup point id written in
         * showPickupMarker, and a missing title is sent as an empty id. Returning true tells the
         * map the click was consumed, so its default behaviour of centring on the marker and
         * opening an info window does not run.
         */
        @JvmStatic
        fun handleMarkerClick(fragment: GoogleMapFragment, marker: Marker): Boolean {
            if (marker.tag?.toString() == "bubble") {
                // Bubble markers have no click action
                fragment.toMapPresenter() as MapPresenter<*>
            } else {
                val markerId = marker.title
                (fragment.toMapPresenter() as MapPresenter<*>)
                    .selectPickupPointById(markerId ?: "")
            }

            return true
        }

        /**
         * Clears the presenter's selected pickup point; the fragment is needed only to reach its
         * parent's presenter.
         */
        @JvmStatic
        fun onPresenterIdle(fragment: GoogleMapFragment) {
            (fragment.toMapPresenter() as MapPresenter<*>).clearSelectedPickupPoint()
        }

        /**
         * Runs from cameraIdleListener once the camera stops. In order, it sends the zoom as a
         * fraction of the maximum, the camera target with the visible region, the target's screen
         * pixel, and then the same location data again. Nothing is sent before the map is ready.
         */
        @JvmStatic
        fun onCameraMoved(fragment: GoogleMapFragment) {
            fragment.map?.let { m ->
                val newSize = fragment.toScaleRatio(m.cameraPosition.zoom)
                newSize?.let {
                    (fragment.toMapPresenter() as MapPresenter<*>).onZoomChanged(it)
                }
                fragment.toMapPresenter().onLocationUpdatedWithData(
                    fragment.getCameraLocation(),
                    fragment.getVisibleRegion()
                )
                fragment.toMapPresenter().onMapScrolled(
                    fragment.getCameraPixelX(),
                    fragment.getCameraPixelY()
                )
                fragment.toMapPresenter().onLocationDataChanged(
                    fragment.getCameraLocation(),
                    fragment.getVisibleRegion()
                )
            }
        }

        /**
         * Only tells the presenter the map is idle, whatever reason code is given.
         */
        @JvmStatic
        fun onCameraChanging(fragment: GoogleMapFragment, reason: Int) {
            fragment.toMapPresenter().onMapIdle()
        }

        /**
         * Runs from cameraMoveListener on every frame while the camera moves, so it fires many
         * times per gesture. Each time it sends the current zoom ratio and then asks the presenter
         * to refresh.
         */
        @JvmStatic
        fun onCameraStarted(fragment: GoogleMapFragment) {
            fragment.map?.let { m ->
                val newSize = fragment.toScaleRatio(m.cameraPosition.zoom)
                newSize?.let {
                    (fragment.toMapPresenter() as MapPresenter<*>).onZoomChanged(it)
                }
            }
            (fragment.toMapPresenter() as MapPresenter<*>).onRefreshRequested()
        }
    }

    override val layoutResId: Int = R.layout.fragment_google

    /**
     * Set in onMapReady. Before that, every method guards with map?.let or map?. and draws
     * nothing, so calls made before the map is ready are dropped, not queued.
     */
    private var map: GoogleMap? = null
    /**
     * The accuracy circle and the location dot are rebuilt on each setCurrentLocation call;
     * hideLoading removes and nulls both.
     */
    private var accuracyCircle: Circle? = null
    private var locationMarker: Marker? = null

    /**
     * Screen y of the visible region's bottom-left corner, measured only on the first onMapReady,
     * since it is kept once set.
     */
    private var mapOffsetY: Double? = null
    /**
     * Bottom padding in dp, as last given to setZoom; it is converted to pixels when applied.
     */
    private var bottomPadding: Float = 0f

    /**
     * Driver trail line, built lazily by updateDriverPosition; null means the next point starts a
     * new line with that call's colour and width.
     */
    private var routePolyline: com.google.android.gms.maps.model.Polyline? = null

    /**
     * Driver and custom markers keyed by MapMarker.id. addDriverMarker removes any marker the new
     * one replaces, so each id has at most one marker.
     */
    private val markersByName = HashMap<String?, Marker>()
    /**
     * Holds pickup point markers keyed by pickup point id, written by showPickupMarker and read by
     * showMarker, hideMarker and removePickupMarker.
     */
    private val driverMarkers = HashMap<Long, Marker>()
    /**
     * Pickup bubbles keyed by pickup point id, with a null id stored under 0, so all bubbles
     * without an id share one entry.
     */
    private val bubbleMarkers = HashMap<Long?, Marker>()

    /**
     * One animator fades whichever bubble was hidden last, from alpha 1 to 0. hidePickupBubble
     * swaps its update listener, so a bubble still fading when another is hidden is no longer
     * updated by it. showPickupBubble and removePickupBubble cancel it.
     */
    private val bubbleAnimator = ValueAnimator.ofFloat(1f, 0f)

    /**
     * Numbered markers from updateMarkerPosition; clearDrivers removes them.
     */
    private val routeMarkers = mutableListOf<Marker>()

    /**
     * Resolved on first use. If no context is attached then, black is used and stays cached for
     * the fragment's life.
     */
    private val greyColor: Int by lazy {
        context?.let { ContextCompat.getColor(it, R.color.colorGrey) } ?: Color.BLACK
    }

    /**
     * Camera idle goes to onCameraMoved and each camera move frame to onCameraStarted; both then
     * feed the presenter from the companion functions.
     */
    private val cameraIdleListener = GoogleMap.OnCameraIdleListener { onCameraMoved(this@GoogleMapFragment) }
    private val mapClickListener = MapCameraListener(this@GoogleMapFragment)
    private val cameraMoveListener = GoogleMap.OnCameraMoveListener { onCameraStarted(this@GoogleMapFragment) }

    /**
     * Called once getMapAsync from onViewCreated delivers the map. The toolbar, my-location button
     * and compass are turned off, and all listeners are attached before the presenter is told.
     */
    @SuppressLint("PotentialBehaviorOverride")
    override fun onMapReady(map: GoogleMap) {
        this.map = map

        map.uiSettings.setMapToolbarEnabled(false)
        map.uiSettings.setMyLocationButtonEnabled(false)
        map.uiSettings.setCompassEnabled(false)

        map.setOnMapLoadedCallback(GoogleMapHolder(map))

        if (mapOffsetY == null) {
            val corner = map.projection.visibleRegion.nearLeft
            val point = map.projection.toScreenLocation(corner)
            mapOffsetY = point.y.toDouble()
        }

        map.setOnCameraIdleListener(cameraIdleListener)
        map.setOnCameraMoveListener(cameraMoveListener)
        map.setOnMapClickListener(mapClickListener)
        map.setOnCameraMoveStartedListener(MapScreenListener(this@GoogleMapFragment))
        map.setOnMarkerClickListener(MarkerClickListener(this@GoogleMapFragment))

        // The presenter is notified last, after map and all listeners are set, so any drawing it
        // triggers in response finds the map ready.
        toMapPresenter().onMapTapped()
    }

    /**
     * Applies 48 dp of top padding and the given bottom padding in dp. It then reports the camera
     * target's screen pixel as measured after the padding is applied.
     */
    override fun setZoom(padding: Float) {
        this.bottomPadding = padding
        val topPadding = resources.dpToPx(48f)
        map?.setPadding(0, topPadding, 0, resources.dpToPx(bottomPadding))
        toMapPresenter().onMapScrolled(getCameraPixelX(), getCameraPixelY())
    }

    /**
     * Creates the pickup marker on first show, because showPickupMarker stores it in
     * driverMarkers, and then makes it visible. With a null position or no map, nothing is created
     * and nothing shows.
     */
    override fun showMarker(marker: PickupPointMarker) {
        if (driverMarkers[marker.id] == null) showPickupMarker(marker)
        driverMarkers[marker.id]?.isVisible = true
    }

    override fun updateLocation(location: Location) = updateUserPosition(location)

    /**
     * Draws the line in greyColor at the given dp width. The Google polyline is not stored, so
     * clearDrivers leaves it and only map.clear() in clearMarkers removes it.
     */
    override fun showRoute(listGpsPosition: List<Point2>, lineWidth: Float) {
        val polyline = Polyline(greyColor, resources.dpToPx(lineWidth).toFloat(), listGpsPosition)
        map?.let { mapView ->
            PolylineOptions().run {
                color(polyline.strokeColor)
                width(polyline.strokeWidth)

                val latLngPoints = polyline.points.map { it.coordinatesToLatLng() }
                addAll(latLngPoints)
                mapView.addPolyline(this)
            }
        }
    }

    /**
     * Fits the camera to all points using the screen width and the screen height reduced by
     * padding dp. It then moves again to the bounds' centre at calculateBoundsZoom plus 0.2.
     */
    override fun showTrail(gpsPositionList: List<Point2>, padding: Float) {
        val width = resources.displayMetrics.widthPixels
        val height = resources.displayMetrics.heightPixels - resources.dpToPx(padding)

        // Building bounds with no included points throws, so an empty list returns before the
        // builder is used.
        if (gpsPositionList.isEmpty()) return

        val newBounds = LatLngBounds.builder().run {
            gpsPositionList.forEach { include(it.coordinatesToLatLng()) }
            build()
        }

        map?.let {
            val newCamera = CameraUpdateFactory.newLatLngBounds(newBounds, width, height, 0)
            it.moveCamera(newCamera)

            // calculateBoundsZoom moves the camera several times to probe zooms, so the camera is
            // always moved again below.
            val newZoom = calculateBoundsZoom(newBounds) + .2f

            // A zoom beyond the map's maximum falls back to centring on the bounds at
            // DEFAULT_ZOOM_LEVEL via updateUserPosition, which also redraws the location marker
            // and notifies the presenter.
            if (newZoom > it.maxZoomLevel) {
                val location = Location("").apply {
                    latitude = newBounds.center.latitude
                    longitude = newBounds.center.longitude
                }
                updateUserPosition(location)
            } else {
                // calculateBoundsZoom runs a second time here, probing the camera again before
                // this final move.
                val newZoomCamera =
                    CameraUpdateFactory.newLatLngZoom(newBounds.center, calculateBoundsZoom(newBounds) + .2f)
                it.moveCamera(newZoomCamera)
            }
        }
    }

    /**
     * Labels are 1-based: index 0 draws "1" and index 4 draws "5". Each call adds a new marker
     * without removing any earlier one for the same index, and every marker is kept in
     * routeMarkers for clearDrivers.
     */
    override fun updateMarkerPosition(index: Int, position: Point2) {
        val bitmap = createTextBitmap(
            (index + 1).toString(),
            resources.dpToPx(16f),
            context
        )
        val marker = MapMarker(
            bitmap,
            .5f,
            .5f,
            "$position",
            position
        )

        map?.let { mapView ->
            val options = MarkerOptions().apply {
                icon(BitmapDescriptorFactory.fromBitmap(marker.icon))
                anchor(marker.anchorX, marker.anchorY)
                this.position(LatLng(marker.position.latitude, marker.position.longitude))
            }
            mapView.addMarker(options)?.also { routeMarkers.add(it) }
        }
    }

    /**
     * map.clear() removes every map object. driverMarkers and bubbleMarkers are emptied and the polyline and circle
     * references dropped so later calls recreate them instead of touching removed objects.
     */
    override fun clearMarkers() {
        driverMarkers.clear()
        bubbleMarkers.clear()
        routePolyline = null
        accuracyCircle = null
        map?.clear()
    }

    /**
     * Builds a marker with a centred anchor from the vector drawable and passes it to
     * addDriverMarker, the same way updateCustomMarker does.
     */
    override fun showCustomMarker(customMarkerModel: CustomMarkerModel) {
        addDriverMarker(
            MapMarker(
                resources.vectorResToBitmap(customMarkerModel.drawableId),
                .5f, .5f,
                "${customMarkerModel.gpsPosition}",
                customMarkerModel.gpsPosition
            )
        )
    }

    override fun clearPickupPoints() {
        map?.moveCamera(CameraUpdateFactory.zoomIn())
    }

    /**
     * Removes the marker from the map and from markersByName; an unknown id does nothing.
     */
    override fun removeDriverMarker(marker: MapMarker) {
        markersByName[marker.id]?.remove()
        markersByName.remove(marker.id)
    }

    /**
     * Removes a pickup marker; a later showMarker for that id creates a fresh one.
     */
    override fun removePickupMarker(marker: PickupPointMarker) {
        driverMarkers[marker.id]?.remove()
        driverMarkers.remove(marker.id)
    }

    override fun hideDriverMarker(marker: MapMarker) {
        markersByName[marker.id]?.isVisible = false
    }

    override fun showDriverMarker(marker: MapMarker) {
        markersByName[marker.id]?.isVisible = true
    }

    /**
     * Shows the stored bubble at full opacity, cancelling any running fade first so the animator
     * cannot lower alpha afterwards. A bubble never created by updatePickupBubble is not shown.
     */
    override fun showPickupBubble(pickupPointBubble: PickupPointBubble) {
        val bubbleId = pickupPointBubble.clientAddress.pickupPointId ?: 0L
        val bubble = bubbleMarkers[bubbleId]
        bubble?.let {
            bubbleAnimator.cancel()
            it.alpha = 1f
            it.isVisible = true
        }
    }

    /**
     * Starts the shared 300 ms fade on this bubble's marker; if no bubble is stored for the id,
     * nothing is animated.
     */
    override fun hidePickupBubble(pickupPointBubble: PickupPointBubble) {
        val bubbleId = pickupPointBubble.clientAddress.pickupPointId ?: 0L
        val bubble = bubbleMarkers[bubbleId]
        bubble?.let {
            bubbleAnimator.run {
                duration = 300
                removeAllUpdateListeners()
                addUpdateListener(MarkerAlphaAnimatorListener(it))
            }
            bubbleAnimator.start()
        }
    }

    /**
     * Removes the old circle and dot before drawing new ones, so at most one of each stays on
     * screen. The circle is drawn only for a positive accuracy, with a radius in metres equal to
     * it: accuracy 25 gives a 25 m circle around the location.
     */
    override fun setCurrentLocation(currentLocation: Location) {
        val locationMarker = LocationMarker(
            currentLocation,
            R.color.bg_circle_radius_stroke,
            R.color.bg_circle_radius_fill,
            1f,
            R.drawable.marker_location_cicrle
        )

        accuracyCircle?.remove()
        this.locationMarker?.remove()

        if (locationMarker.location.accuracy.toDouble() > 0.0) {
            accuracyCircle = map?.let { mapView ->
                val circleOptions = CircleOptions().apply {
                    center(locationMarker.location.toLatLng())
                    radius(locationMarker.location.accuracy.toDouble())

                    strokeWidth(locationMarker.alpha)
                    strokeColor(ContextCompat.getColor(requireContext(), locationMarker.width))
                    fillColor(ContextCompat.getColor(requireContext(), locationMarker.height))
                }

                mapView.addCircle(circleOptions)
            }
        }

        // If the context or drawable is missing, the marker keeps the default icon and anchor.
        this.locationMarker = map?.let { mapView ->
            val markerOptions = MarkerOptions().apply {
                position(locationMarker.location.toLatLng())
                context?.let { ContextCompat.getDrawable(it, locationMarker.iconRes) }
                    ?.toBitmap(null, null)
                    ?.let { bitmap ->
                        icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                        anchor(0.5f, 0.5f)
                    }
            }

            return@let mapView.addMarker(markerOptions)
        }
    }

    /**
     * Centres on the pin at a fraction of the map's zoom span; a d1 of 0 uses the ratio of the two
     * OSM zoom constants. Example: with min 2 and max 21, a d1 of 0.5 gives 9.5, which is scaled
     * to 9.025 and kept within the range. With no map, the camera is not moved.
     */
    override fun showDistanceLine(pinLocation: Location, userLocation: Location, d1: Double) {
        map?.let { mapView ->
            val zoomLevel = if (d1 == 0.0) {
                computeZoomForScale(AppConfig.DEFAULT_ZOOM_LEVEL_OSM / AppConfig.MAX_ZOOM_LEVEL_OSM)
            } else {
                computeZoomForScale(d1)
            }
            zoomLevel
                ?.let { level ->
                    // Scaled zoom, kept within the map's zoom range
                    map?.let {
                        // For example, 9.5 becomes 9.025; clamping changes the value only when the
                        // result leaves minZoomLevel..maxZoomLevel.
                        val scaledZoom = level * .95f
                        when {
                            scaledZoom < it.minZoomLevel -> it.minZoomLevel
                            scaledZoom > it.maxZoomLevel -> it.maxZoomLevel
                            else -> scaledZoom
                        }
                    }
                }
                ?.let { level ->
                    CameraPosition
                        .Builder()
                        .apply {
                            target(pinLocation.toLatLng())
                            zoom(level)
                        }
                        .build()
                        .let(CameraUpdateFactory::newCameraPosition)
                        .let(mapView::moveCamera)
                }

            // After the camera move, the user's own position is redrawn, the pickup point is
            // marked pending and the pin location is reported with the new visible region.
            setCurrentLocation(userLocation)
            (toMapPresenter() as MapPresenter<*>).markPickupPointPending()
            toMapPresenter().onLocationUpdatedWithData(pinLocation, getVisibleRegion())
        }
    }

    /**
     * The marker is moved first, but setCurrentLocation then removes it and adds a new one at the
     * same place.
     */
    override fun setUserLocation(currentLocation: Location) {
        locationMarker?.position = currentLocation.toLatLng()
        setCurrentLocation(currentLocation)
    }

    override fun hideMarker(marker: PickupPointMarker) {
        driverMarkers[marker.id]?.isVisible = false
    }

    /**
     * Removes the numbered markers and the driver trail. Nulling routePolyline makes the next
     * updateDriverPosition start a new line.
     */
    override fun clearDrivers() {
        for (routeMarker in routeMarkers) {
            routeMarker.remove()
        }
        routeMarkers.clear()
        routePolyline?.remove()
        routePolyline = null
    }

    override fun setFollowUser(follow: Boolean) {
        // no-op
    }

    /**
     * Always uses DEFAULT_ZOOM_LEVEL, whatever the current zoom. After redrawing the location, the
     * presenter receives the given location and then the camera target as two separate events.
     */
    override fun updateUserPosition(location: Location) {
        // переносит камеру карты на новую точку перемещения
        map?.let { mapView ->
            val update = CameraUpdateFactory
                .newLatLngZoom(location.toLatLng(), AppConfig.DEFAULT_ZOOM_LEVEL.toFloat())
            mapView.moveCamera(update)

            setCurrentLocation(location)
            (toMapPresenter() as MapPresenter<*>).markPickupPointPending()
            toMapPresenter().onLocationUpdatedWithData(location, getVisibleRegion())
            toMapPresenter().onLocationDataChanged(getCameraLocation(), getVisibleRegion())
        }
    }

    /**
     * Creates the bubble once per id, hidden, for showPickupBubble to reveal. A bubble already
     * stored is kept as it is, so changed content is not re-rendered, and a null address position
     * returns without adding. An anchor v of -0.1 puts the anchor point a tenth of the image
     * height above its top edge, so the bubble is drawn just below the address. The tag marks it
     * for handleMarkerClick.
     */
    override fun updatePickupBubble(pickupPointBubble: PickupPointBubble) {
        map?.let { mapView ->
            val ctx = context ?: return@let
            val bubbleId = pickupPointBubble.clientAddress.pickupPointId ?: 0L
            if (!bubbleMarkers.containsKey(bubbleId)) {
                val address = pickupPointBubble.clientAddress.clientAddress.position ?: return
                val bitmap = ctx.renderPickupBubble(pickupPointBubble)

                MarkerOptions()
                    .apply {
                        icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                        position(LatLng(address.latitude, address.longitude))
                        visible(false)
                        anchor(.5f, -.1f)
                        title("$bubbleId")
                    }
                    .let(mapView::addMarker)
                    ?.also {
                        it.tag = "bubble"
                        bubbleMarkers[bubbleId] = it
                    }
            }
        }
    }

    override fun updateCustomMarker(customMarkerModel: CustomMarkerModel) {
        addDriverMarker(
            MapMarker(
                resources.vectorResToBitmap(customMarkerModel.drawableId),
                .5f, .5f,
                "${customMarkerModel.gpsPosition}",
                customMarkerModel.gpsPosition
            )
        )
    }

    /**
     * Cancels the shared fade, which may belong to another bubble, then removes the marker and its
     * entry.
     */
    override fun removePickupBubble(pickupPointBubble: PickupPointBubble) {
        val bubbleId = pickupPointBubble.clientAddress.pickupPointId ?: 0L
        bubbleMarkers[bubbleId]?.let {
            bubbleAnimator.cancel()
            it.remove()
        }
        bubbleMarkers.remove(bubbleId)
    }

    override fun clearRoutes() {
        map?.moveCamera(CameraUpdateFactory.zoomOut())
    }

    /**
     * The camera animates over 400 ms with no completion callback, so the presenter hears of the
     * selection at once, before the animation ends. A null position returns before either step.
     */
    override fun selectPickupMarker(pickupPointMarker: PickupPointMarker) {
        val position = pickupPointMarker.position ?: return
        val update = CameraUpdateFactory
            .newLatLng(position.coordinatesToLatLng())
        map?.animateCamera(update, 400, null)

        (toMapPresenter() as MapPresenter<*>).onPickupPointSelected(pickupPointMarker)
    }

    /**
     * put returns the marker previously stored under the same id, which is then removed from the
     * map: adding id A twice leaves one marker for A.
     */
    override fun addDriverMarker(marker: MapMarker) {
        map?.let {
            it.addMarker(
                MarkerOptions()
                    .also { opts ->
                        opts.icon(BitmapDescriptorFactory.fromBitmap(marker.icon))
                        opts.anchor(
                            marker.anchorX,
                            marker.anchorY
                        )
                        opts.position(LatLng(marker.position.latitude, marker.position.longitude))
                    }
            )?.also { markersByName.put(marker.id, it)?.remove() }
        }
    }

    /**
     * The first call fixes colour and width, and later calls only append. points returns a copy,
     * so the list is extended and written back for the line to change. With no map, the polyline
     * is never created and the point is dropped.
     */
    override fun updateDriverPosition(
        @ColorInt color: Int,
        width: Float,
        gpsPosition: Point2
    ) {
        if (routePolyline == null) {
            val options = PolylineOptions()
                .also {
                    it.color(color)
                    it.width(width)
                }
            routePolyline = map?.addPolyline(options)
        }

        val itemsList = routePolyline?.points ?: return

        itemsList.add(gpsPosition.coordinatesToLatLng())
        routePolyline?.points = itemsList
    }

    /**
     * Removes the location dot and accuracy circle and nulls both, so setCurrentLocation draws
     * them afresh.
     */
    override fun hideLoading() {
        locationMarker?.remove()
        accuracyCircle?.remove()
        accuracyCircle = null
        locationMarker = null
    }

    override fun setBearing(bearing: Float) {
        // no-op
    }

    // The Google map has no tile source to switch, no overlay of its own and draws no single driver.
    override fun clearRoute() {}
    override fun resetMap() {}
    override fun refreshZoom() {}
    override fun switchMap(mapName: String) {}
    override fun showDriver(driver: Driver, isCompleted: Boolean) {}
    override fun setClickableOverlayVisible(visible: Boolean) {}
    override fun showServiceNotSupported() {}
    override fun hideServiceNotSupported() {}

    /**
     * Recolours the path named "strokeColor" when a colour is given, renders the drawable read
     * back from imageView at its intrinsic size into an ARGB_8888 bitmap, and uses that as a
     * centred icon. The title carries the id for handleMarkerClick. If imageView holds no
     * drawable, icon(null) leaves the default marker icon.
     */
    override fun showPickupMarker(marker: PickupPointMarker) {
        map?.let { mapView ->
            val pickupPoint = marker.position ?: return
            val options = MarkerOptions().apply {
                val ctx = requireContext()
                val imageView = ImageView(ctx)
                val vectorFinder = VectorChildFinder(ctx, marker.resId, imageView)
                marker.color?.let { color ->
                    vectorFinder.findPathByName("strokeColor").setStrokeColor(color)
                }

                // Draws the tinted drawable into a bitmap for the marker icon
                val descriptor = imageView.drawable?.let { d ->
                    val h = d.intrinsicHeight
                    val w = d.intrinsicWidth
                    d.setBounds(0, 0, w, h)
                    val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
                    d.draw(Canvas(bmp))
                    BitmapDescriptorFactory.fromBitmap(bmp)
                }

                icon(descriptor)
                position(
                    LatLng(
                        pickupPoint.latitude,
                        pickupPoint.longitude
                    )
                )
                anchor(.5f, .5f)
                title(marker.id.toString())
            }

            mapView.addMarker(options)?.also {
                driverMarkers[marker.id] = it
            }
        }
    }

    /**
     * Pan mode keeps the window size while the map shows instead of resizing for the keyboard;
     * onPause switches back to resize.
     */
    override fun onResume() {
        super.onResume()

        activity?.run {
            window?.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
            )
        }
    }

    override fun onPause() {
        super.onPause()

        activity?.run {
            window?.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            )
        }

        // Every bubble is made fully transparent but stays visible; showPickupBubble restores
        // alpha 1.
        for (bubble in bubbleMarkers) {
            bubble.value.alpha = .0f
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val mapFragment = childFragmentManager.findFragmentById(R.id.googleMapFragment) as SupportMapFragment
        childFragmentManager.findFragmentById(R.id.googleMapFragment)?.view
        // The map arrives in onMapReady. The cast above requires the child with id
        // googleMapFragment to be a SupportMapFragment.
        mapFragment.getMapAsync(this)
    }

    /**
     * Picks a zoom by probing. It places points around the centre on bearings 45/225, 0/180 and
     * 90/270 and fits each pair with getZoomForBounds. If the larger of the north-south and
     * east-west zooms is at least 1.7 times the smaller, the east-west zoom is returned, otherwise
     * the diagonal one. Example: 15 and 8 give 1.875 and return the east-west value; 12 and 10
     * give 1.2 and return the diagonal zoom. The camera stays at the last probe.
     */
    private fun calculateBoundsZoom(bounds: LatLngBounds): Float {
        val southeastLatLng = bounds.offsetLatLng(225.0)
        val northeastLatLng = bounds.offsetLatLng(45.0)

        val diagonalBounds = LatLngBounds.builder().apply {
            include(southeastLatLng)
            include(northeastLatLng)
        }.build()

        val diagonalZoom = getZoomForBounds(diagonalBounds)

        val northLatLng = bounds.offsetLatLng(0.0)
        val southLatLng = bounds.offsetLatLng(180.0)

        val northSouthBounds = LatLngBounds.builder().run {
            include(northLatLng)
            include(southLatLng)
            build()
        }

        val northSouthZoom = getZoomForBounds(northSouthBounds)

        val westLatLng = bounds.offsetLatLng(270.0)
        val eastLatLng = bounds.offsetLatLng(90.0)

        val eastWestBounds = LatLngBounds.builder().run {
            include(westLatLng)
            include(eastLatLng)
            build()
        }

        val eastWestZoom = getZoomForBounds(eastWestBounds)

        val maxZoom = max(northSouthZoom, eastWestZoom)
        val minZoom = min(northSouthZoom, eastWestZoom)
        val zoomRatio = maxZoom / minZoom

        return if (zoomRatio >= 1.7) eastWestZoom else diagonalZoom
    }

    /**
     * Falls back to 0,0 when the map is not ready, so callers always get a Location.
     */
    private fun getCameraLocation(): Location =
        Location("defaultMap").apply {
            val location = map?.cameraPosition?.target ?: LatLng(.0, .0)
            latitude = location.latitude
            longitude = location.longitude
        }

    /**
     * Screen x of the camera target in pixels, or 0 before the map is ready; getCameraPixelY works
     * the same way for y.
     */
    private fun getCameraPixelX(): Int {
        val target = map?.cameraPosition?.target ?: LatLng(.0, .0)
        return map?.projection?.toScreenLocation(target)?.x ?: 0
    }

    private fun getCameraPixelY(): Int {
        val target = map?.cameraPosition?.target ?: LatLng(.0, .0)
        return map?.projection?.toScreenLocation(target)?.y ?: 0
    }

    /**
     * The presenter belongs to the parent fragment, which must be a BaseMapFragment; any other
     * parent makes the cast throw.
     */
    private fun toMapPresenter(): MapEventListener =
        (parentFragment as BaseMapFragment<*, *>).presenter

    /**
     * Great-circle destination point from the bounds' centre on the given bearing, in degrees
     * clockwise from north. The arc is sqrt(2) times the distance between the northeast and
     * southwest corners, divided by 6371009, in radians: a 10000 m corner distance gives about
     * 0.00222. LatLng keeps longitude within -180..180, covering sums past the antimeridian.
     */
    private fun LatLngBounds.offsetLatLng(angle: Double): LatLng {
        val northeast = Location("northeast").apply {
            latitude = this@offsetLatLng.northeast.latitude
            longitude = this@offsetLatLng.northeast.longitude
        }

        val southeast = Location("southeast").apply {
            latitude = this@offsetLatLng.southwest.latitude
            longitude = this@offsetLatLng.southwest.longitude
        }

        val center = this.center

        val distance = northeast.distanceTo(southeast)

        val distBtwn = sqrt(2.0) * distance / 6371009

        val brng = Math.toRadians(angle)

        val lat1 = Math.toRadians(center.latitude)
        val lon1 = Math.toRadians(center.longitude)

        val sinLat2 = sin(lat1) * cos(distBtwn) + cos(lat1) * sin(distBtwn) * cos(brng)

        val lonOffset = atan2(
            sin(brng) * (sin(distBtwn) * cos(lat1)),
            cos(distBtwn) - sin(lat1) * sinLat2
        )

        return LatLng(Math.toDegrees(asin(sinLat2)), Math.toDegrees(lon1 + lonOffset))
    }

    /**
     * Null before the map is ready; otherwise the corners are passed in northeast latitude,
     * longitude then southwest latitude, longitude order.
     */
    private fun getVisibleRegion(): MapRectangle? {
        return map?.let { it.projection.visibleRegion.latLngBounds }?.let { frame ->
            MapRectangle(
                frame.northeast.latitude, frame.northeast.longitude,
                frame.southwest.latitude, frame.southwest.longitude
            )
        }
    }

    /**
     * Maps a fraction onto the zoom span, not offset by minZoomLevel: with min 2 and max 21, 0.5
     * gives 9.5. Returns null before the map is ready.
     */
    private fun computeZoomForScale(d: Double): Float? =
        map?.let { (it.maxZoomLevel - it.minZoomLevel) * d.toFloat() }

    /**
     * Moves the camera to fit the bounds with no padding and reads back the zoom it chose, leaving
     * the camera there. Returns 0.2 before the map is ready.
     */
    private fun getZoomForBounds(bounds: LatLngBounds): Float {
        map?.let { mapView ->
            val cu = CameraUpdateFactory.newLatLngBounds(bounds, 0)
            mapView.moveCamera(cu)
            return mapView.cameraPosition.zoom
        }
        return .2f
    }

    /**
     * Zoom as a fraction of the maximum: zoom 10 with a maximum of 20 gives 0.5. Returns null
     * before the map is ready.
     */
    private fun toScaleRatio(f: Float): Double? =
        map?.let { (f / it.maxZoomLevel).toDouble() }
}
