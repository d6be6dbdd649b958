package com.gartebex.ui.common.map

import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.location.Location
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.gartebex.BuildConfig
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.countdown.VehicleIcons
import com.gartebex.countdown.createTextBitmap
import com.gartebex.countdown.createTileSource
import com.gartebex.countdown.getTileSource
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
import com.gartebex.ui.common.map.listeners.LocationOverlay
import com.gartebex.ui.common.map.MapPresenterContract
import com.gartebex.util.dpToPx
import com.gartebex.util.pxToDp
import com.gartebex.util.renderPickupBubble
import com.gartebex.util.toGeoPoint
import com.gartebex.util.toLocation
import com.gartebex.util.vectorResToBitmap
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType
import org.osmdroid.views.MapView
import org.osmdroid.views.g.f_2

/**
 * Shows the map and reports camera changes to the parent fragment's presenter. Every overlay it
 * adds is kept by id in one of the maps below so it can be found again later. Most methods need
 * the view, and several throw if it is gone.
 */
class OsmMapFragment : BaseFragment(), MapMvpView {

	private var mapController: h.b.a.b_2? = null
	private var useDarkTiles: Boolean? = null
	override val layoutResId = R.layout.fragment_osm

	private var routeOverlay: org.osmdroid.views.g.l? = null
	private var locationOverlay: LocationOverlay? = null

	/**
	 * Keyed by MapMarker.id. Custom markers use position.toString() as the id, so a second marker
	 * at the same position replaces the entry.
	 */
	private var markerOverlays = mutableMapOf<String, f_2>()
	private val pickupMarkers = mutableMapOf<Long, f_2>()
	/**
	 * Keyed by client address id. Update, remove and hide use 0L for a null id, so all bubbles
	 * without an id share one slot.
	 */
	private val bubbleOverlays = mutableMapOf<Long, f_2>()

	/**
	 * Numbered markers from updateMarkerPosition. clearDrivers removes them all at once; they are
	 * also entered in markerOverlays.
	 */
	private val tempOverlays = mutableListOf<f_2>()
	/**
	 * One animator shared by every bubble. Show and remove cancel it so a running fade cannot act
	 * on a bubble afterwards.
	 */
	private val bubbleAnimator = ValueAnimator.ofFloat(1.0f, 0.0f)
	private var radiusOverlay: org.osmdroid.views.g.a? = null
	private var cameraPadding: Int = 0
	private var mapHeight: Int = 0

	/**
	 * Leaves the current tiles untouched when createTileSource gives null.
	 */
	private fun applyTileSource(mapView: MapView) {
		val source = createTileSource(useDarkTiles)?.let {
			h.b.d.g_2(context, it)
		} ?: return
		mapView.Y(source)
	}

	/**
	 * Evaluated once. If the fragment has no context at first use, black is cached for good.
	 */
	private val greyColor: Int by lazy {
		context?.let { ContextCompat.getColor(it, R.color.colorGrey) } ?: Color.BLACK
	}

	private val mapListener = object : h.b.c.c_2 {
		override fun a(event: h.b.c.e_2): Boolean {
			lastZoomLevel = event.b()
			val zoom = scaleToZoom(event.b())
			zoom?.let { (parentPresenter as MapPresenter).onZoomChanged(it) }
			parentPresenter.onMapIdle()
			if (!event.a().F()) {
				(parentPresenter as MapPresenter).onMapMovedByUser()
			}
			return true
		}

		override fun b(event: h.b.c.d_2): Boolean {
			parentPresenter.onMapIdle()
			if (!event.a().F()) {
				(parentPresenter as MapPresenter).onMapMovedByUser()
			}
			return true
		}
	}

	/**
	 * Stores the centre and zoom so onViewCreated can restore the camera when the view is
	 * recreated.
	 */
	private val followListener = object : h.b.c.c_2 {
		override fun a(event: h.b.c.e_2): Boolean {
			val mapView = view?.findViewById<MapView>(R.id.osmMapView) ?: return false
			val center = centerLocation
			lastZoomLevel = event.b()
			lastLocation = center
			val zoom = scaleToZoom(event.b())
			zoom?.let { (parentPresenter as MapPresenter).onZoomChanged(it) }
			parentPresenter.onLocationUpdatedWithData(center, viewport)
			parentPresenter.onLocationDataChanged(center, viewport)
			parentPresenter.onMapScrolled(mapView.width / 2, centerPixelY)
			return true
		}

		override fun b(event: h.b.c.d_2): Boolean {
			val mapView = view?.findViewById<MapView>(R.id.osmMapView) ?: return false
			val center = centerLocation
			lastLocation = center
			parentPresenter.onLocationUpdatedWithData(center, viewport)
			parentPresenter.onLocationDataChanged(center, viewport)
			parentPresenter.onMapScrolled(mapView.width / 2, centerPixelY)
			return true
		}
	}

	private val delayedFollowListener = h.b.c.a(followListener, 300L)


	private val viewport: MapRectangle?
		get() {
			val mapView = view?.findViewById<MapView>(R.id.osmMapView)
			val box = mapView?.y()?.e()
			return box?.let { MapRectangle(box.c(), box.f(), box.d(), box.g()) }
		}

	private var lastZoomLevel: Double? = null
	private var lastLocation: Location? = null

	/**
	 * Centre shifted up by half of markerOffset. With a height of 1000 px and an offset of 200 px,
	 * y = (1000 - 200) / 2 = 400. Throws if the view is gone.
	 */
	private val centerLocation: Location
		get() {
			val mapView = view?.findViewById<MapView>(R.id.osmMapView)!!
			val centerX = mapView.y().J(mapView.y().g(), null).x
			val offset = (mapView.height - mapView.resources.dpToPx(markerOffset)) / 2
			val geoPoint = mapView.y().c(centerX, offset)
			return geoPoint.toLocation()
		}

	private val centerPixelY: Int
		get() {
			val mapView = view?.findViewById<MapView>(R.id.osmMapView)!!
			return (mapView.height - resources.dpToPx(markerOffset)) / 2
		}

	private val parentPresenter: MapPresenterContract
		get() {
			return (parentFragment as BaseMapFragment<*, *>).presenter
		}

	private var sheetOffset: Float = 0f
	private var markerOffset: Float = 0f

	/**
	 * Stores markerOffset, which centerLocation, centerPixelY and the centring maths use. Removing
	 * first keeps radiusOverlay in the list only once; on the first call it is still null.
	 */
	override fun setZoom(offset: Float) {
		markerOffset = offset
		val mapView = view?.findViewById<MapView>(R.id.osmMapView)
		mapView!!.w().remove(radiusOverlay)
		if (radiusOverlay != null) {
			radiusOverlay?.i(resources.dpToPx(8f), resources.dpToPx(offset))
		} else {
			radiusOverlay = org.osmdroid.views.g.a(context).apply {
				j(10)
				i(resources.dpToPx(8f), resources.dpToPx(offset))
			}
		}
		mapView.w().add(radiusOverlay)
		mapView.invalidate()
	}

	override fun updateSheetOffset(offset: Float) {
		sheetOffset = offset
	}

	override fun refreshZoom() {
	}

	override fun clearViewCache() {
	}

	override fun showServiceNotSupported() {
	}

	override fun hideServiceNotSupported() {
	}

	override fun removePickupBubble(pickupPointBubble: PickupPointBubble) {
		val clientId = pickupPointBubble.clientAddress.id ?: 0L
		val bubble = bubbleOverlays[clientId]
		if (bubble != null) {
			bubbleAnimator.cancel()
			val mapView = view?.findViewById<MapView>(R.id.osmMapView)
			mapView!!.w().remove(bubble)
		}
		// The entry is dropped even when no overlay was registered.
		bubbleOverlays.remove(clientId)
	}

	override fun showPickupBubble(pickupPointBubble: PickupPointBubble) {
		val clientId = pickupPointBubble.clientAddress.id
		val bubble = clientId?.let { bubbleOverlays[it] }
		if (bubble != null) {
			bubbleAnimator.cancel()
			bubble.y(true)
		}
	}

	override fun updatePickupBubble(pickupPointBubble: PickupPointBubble) {
		val mapView = view?.findViewById<MapView>(R.id.osmMapView) ?: return
		val context = context ?: return
		val clientId = pickupPointBubble.clientAddress.id ?: 0L
		val routePoint = pickupPointBubble.clientAddress.address.position ?: return
		// Nothing is added until z() is non-null.
		if (mapView.z() == null) {
			return
		}

		val overlay = f_2(mapView)
		overlay.apply {
			m(clientId.toString())
			t(false)
			w(routePoint.toGeoPoint())
			y(false)
			u(BitmapDrawable(resources, context.renderPickupBubble(pickupPointBubble)))
			n(clientId.toString())
			v { clicked, map -> onMarkerInfo(this@OsmMapFragment, clicked, map) }
			s(0.5f, -0.15f)
		}
		mapView.w().add(overlay)
		bubbleOverlays[clientId] = overlay
		mapView.invalidate()
	}

	/**
	 * Resets the zoom to the default and centres on the pin. The zoom is then rescaled to (t() -
	 * u()) * zoom * 1.4, clamped to u()..t(). For example, t() = 20, u() = 4 and zoom = 0.5 give
	 * 16 * 0.5 * 1.4 = 11.2.
	 */
	override fun showDistanceLine(pinLocation: Location, userLocation: Location, zoom: Double) {
		val mapController = mapController ?: return
		this.lastLocation = pinLocation
		lastZoomLevel = BuildConfig.DEFAULT_OSM_MAP_ZOOM
		scaleToZoom(BuildConfig.DEFAULT_OSM_MAP_ZOOM)?.let { (parentPresenter as MapPresenter).onZoomChanged(it) }
		val currentZoom = BuildConfig.DEFAULT_OSM_MAP_ZOOM

		(mapController as org.osmdroid.views.d_2).h(currentZoom)
		mapController.g(h.b.e.f_2(pinLocation.latitude, pinLocation.longitude))

		val driver = view?.findViewById<MapView>(R.id.osmMapView)
		val maxZoom = driver?.let {
			(it.t() - it.u()) * zoom
		}

		maxZoom?.let {
			val shiftedZoom = maxZoom * 1.4
			driver?.let {
				when {
					shiftedZoom < it.u() -> it.u()
					shiftedZoom > it.t() -> it.t()
					else -> shiftedZoom
				}
			}?.let { newZoom -> mapController.h(newZoom) }
		}

		// Half the view height in dp minus twice sheetOffset. With a half height of 400 and an
		// offset of 100, this is 200, so newBearing = -100 and falls back to 100. With an offset
		// of 300, this is -200, so newBearing = 500.
		val bearing = if (sheetOffset != 0f) {
			resources.pxToDp(driver!!.height / 2) - sheetOffset * 2
		} else 0f

		var newBearing = sheetOffset - bearing
		if (newBearing <= 0) {
			newBearing = sheetOffset
		}

		(driver!!.n() as org.osmdroid.views.d_2).f(resources.dpToPx(0f), resources.dpToPx(newBearing))
		(parentPresenter as MapPresenter).onMapCentered()
	}

	override fun showCustomMarker(customMarkerModel: CustomMarkerModel) {
		val bitmap = vectorResToBitmap(resources, customMarkerModel.drawableId)
		val id = customMarkerModel.position.toString()
		val markerPosition = customMarkerModel.position

		val marker = MapMarker(
			bitmap,
			0.5f,
			0.5f,
			id,
			markerPosition
		)

		addDriverMarker(marker)
	}

	@StateStrategyType(value = SkipStrategy::class)
	override fun showDriver(driver: Driver, isSelected: Boolean) {
	}

	@StateStrategyType(value = AddToEndSingleStrategy::class)
	override fun setClickableOverlayVisible(visible: Boolean) {
	}

	override fun updateCustomMarker(customMarkerModel: CustomMarkerModel) {
		val bitmap = vectorResToBitmap(resources, customMarkerModel.drawableId)
		val id = customMarkerModel.position.toString()
		val markerPosition = customMarkerModel.position
		val marker = MapMarker(
			bitmap,
			0.5f,
			0.5f,
			id,
			markerPosition
		)
		addDriverMarker(marker)
	}

	override fun showMarker(marker: PickupPointMarker) {

		// Runs before the check below, so an overlay that exists but is no longer on the map is
		// replaced with a new one.
		pickupMarkers[marker.id]?.apply { y(true) }

		// Also true when no entry exists yet, because contains(null) finds nothing.
		if (!view!!.findViewById<MapView>(R.id.osmMapView).w().contains(pickupMarkers[marker.id])) {
			showPickupMarker(marker)
		}
	}

	override fun hideMarker(marker: PickupPointMarker) {
		pickupMarkers[marker.id]?.y(false)
	}

	override fun showRoute(listGpsPosition: List<Point2>, routeWidth: Float) {
		val resources = resources
		val routeColor = greyColor
		val routePolyline = Polyline(routeColor, resources.dpToPx(routeWidth).toFloat(), listGpsPosition)

		view?.findViewById<MapView>(R.id.osmMapView)?.let { map ->
			val overlays = map.w()
			val routeOverlay = org.osmdroid.views.g.l().apply {
				val polyline = routePolyline
				v(polyline.strokeColor)
				w(polyline.strokeWidth)
				t(polyline.points.map {
					it.toGeoPoint()
				})
				p().apply {
					strokeJoin = Paint.Join.ROUND
					strokeCap = Paint.Cap.ROUND
				}
			}

			overlays.add(routeOverlay)
			map.invalidate()
		}
	}

	/**
	 * The grey line is created once, before the first marker. clearMarkers or clearDrivers reset
	 * it.
	 */
	override fun addDriverMarker(marker: MapMarker) {
		val mapView = view?.findViewById<MapView>(R.id.osmMapView) ?: return
		if (mapView.z() == null) {
			return
		}
		if (routeOverlay == null) {
			val lineColor = context?.let { ContextCompat.getColor(it, R.color.colorGrey) } ?: Color.BLACK
			val lineWidth = resources.dpToPx(4f).toFloat()
			val route = org.osmdroid.views.g.l().apply {
				v(lineColor)
				w(lineWidth)
				p().apply {
					strokeJoin = Paint.Join.ROUND
					strokeCap = Paint.Cap.ROUND
				}
			}
			routeOverlay = route

			mapView.w().add(routeOverlay)
		}

		// If building the overlay throws NullPointerException, the marker is skipped and not
		// recorded.
		val overlay = try {
			val position = h.b.e.f_2(marker.position.latitude, marker.position.longitude)
			f_2(mapView).apply {
				m(marker.id)
				w(position)
				s(marker.anchorX, marker.anchorY)
				t(false)
				u(BitmapDrawable(resources, marker.bitmap))
				v { _, _ -> true }
			}
		} catch (e: NullPointerException) {
			e.printStackTrace()
			return
		}
		markerOverlays[marker.id] = overlay
		mapView.w().add(overlay)
		mapView.invalidate()
	}

	/**
	 * Requires z() and a position; otherwise nothing is added or recorded.
	 */
	override fun showPickupMarker(pickupPointMarker: PickupPointMarker) {
		val mapView = view?.findViewById<MapView>(R.id.osmMapView) ?: return
		if (mapView.z() == null) {
			return
		}
		val markerPoint = pickupPointMarker.position ?: return
		val marker = try {
			val geoPoint = h.b.e.f_2(markerPoint.latitude, markerPoint.longitude)
			f_2(mapView).apply {
				m(pickupPointMarker.id.toString())
				w(geoPoint)
				t(false)
				u(BitmapDrawable(resources, VehicleIcons.createBitmap(mapView.context, pickupPointMarker.resId, pickupPointMarker.color)))
				n(pickupPointMarker.id.toString())
				v { clicked, map -> onOverlayClick(this@OsmMapFragment, clicked, map) }
				s(0.5f, 0.4f)
			}
		} catch (e: NullPointerException) {
			e.printStackTrace()
			mapView.invalidate()
			return
		}
		pickupMarkers[pickupPointMarker.id] = marker
		mapView.w().add(marker)
		mapView.invalidate()
	}

	override fun hidePickupBubble(pickupPointBubble: PickupPointBubble) {
		val clientId = pickupPointBubble.clientAddress.id
		val bubble = bubbleOverlays[clientId ?: 0L]
		if (bubble != null) {
			// Each call registers another update listener on the shared animator. Every frame
			// invalidates the map while the 300 ms fade runs.
			bubbleAnimator.apply {
				duration = 300
				// Hides the bubble once the fade-out animation is over
				addUpdateListener { animation ->
					if (animation.animatedFraction >= 1f) {
						bubble.y(false)
					}
					view?.findViewById<MapView>(R.id.osmMapView)?.invalidate()
				}
				start()
			}
		}
	}

	override fun updateMarkerPosition(position: Int, gpsPosition: Point2) {
		// Labels are 1-based: position 0 shows "1".
		val text = (position + 1).toString()
		val bitmap = text.createTextBitmap(resources.dpToPx(16f), context)
		val mapMarker = MapMarker(bitmap, 0.5f, 0.5f, gpsPosition.toString(), gpsPosition)
		val mapView = view?.findViewById<MapView>(R.id.osmMapView) ?: return
		if (mapView.z() == null) {
			return
		}
		val markerOverlay = f_2(mapView)
		markerOverlay.m(mapMarker.id)
		markerOverlay.w(h.b.e.f_2(mapMarker.position.latitude, mapMarker.position.longitude))
		markerOverlay.s(mapMarker.anchorX, mapMarker.anchorY)
		markerOverlay.t(false)
		markerOverlay.u(BitmapDrawable(resources, mapMarker.bitmap))
		markerOverlay.v { _, _ -> true }

		tempOverlays.add(markerOverlay)

		mapView.w().add(markerOverlay)
		markerOverlays[mapMarker.id] = markerOverlay
		mapView.invalidate()
	}

	/**
	 * offsetPading works out to half the marker offset in px. With mapHeight 1000 and a 200 px
	 * offset: (800 / 2) - (500 - 200) = 100. The camera animates over 400 ms to a point that far
	 * below the marker, keeping the current zoom.
	 */
	override fun removePickupMarker(pickupPointMarker: PickupPointMarker) {
		val mapView = view?.findViewById<MapView>(R.id.osmMapView) ?: return
		val markerPoint = pickupPointMarker.position?.toGeoPoint()
		val convertedGeoPoint = mapView.y().J(markerPoint, null)
		val screenPoint = convertedGeoPoint
		val keyboardHeight = resources.dpToPx(markerOffset)
		val centerScreen = mapHeight / 2 - keyboardHeight
		val offsetPading = (mapHeight - keyboardHeight) / 2 - centerScreen
		val geoPoint = mapView.y().c(screenPoint.x, screenPoint.y + offsetPading)
		(parentPresenter as MapPresenter).onPickupPointSelected(pickupPointMarker)
		// Lets the next drag in onMapTouch hand control back to the user.
		pendingCenter = true
		(mapView.n() as org.osmdroid.views.d_2).c(geoPoint, mapView.E(), 400L)
	}

	override fun highlightPickupMarker(marker: PickupPointMarker) {
		val overlay = pickupMarkers[marker.id]
		if (overlay != null) {
			val mapView = view?.findViewById<MapView>(R.id.osmMapView)
			mapView!!.w().remove(overlay)
		}
		pickupMarkers.remove(marker.id)
	}

	override fun removeMarker(marker: MapMarker) {
		val overlay = markerOverlays[marker.id]
		if (overlay != null) {
			val mapView = view?.findViewById<MapView>(R.id.osmMapView)
			mapView!!.w().remove(overlay)
		}
		markerOverlays.remove(marker.id)
		view?.findViewById<MapView>(R.id.osmMapView)?.invalidate()
	}

	override fun updateCarMarker(marker: MapMarker) {
		markerOverlays[marker.id]?.y(false)
	}

	override fun removeCarMarker(marker: MapMarker) {
		markerOverlays[marker.id]?.y(true)
	}

	override fun switchMap(mapName: String) {
	}

	override fun setCurrentLocation(currentLocation: Location) {
		context?.let {
			val bg = LocationMarker(
				currentLocation,
				R.color.bg_circle_radius_stroke,
				R.color.bg_circle_radius_fill,
				1f,
				R.drawable.marker_location_cicrle
			)
			locationOverlay = LocationOverlay(it, bg)
			setUserLocation(currentLocation)
		}
	}

	override fun updateLocation(location: Location) {
		updateUserPosition(location)
	}

	override fun setFollowUser(follow: Boolean) {
	}

	override fun setUserLocation(currentLocation: Location) {
		if (locationOverlay == null) {
			setCurrentLocation(currentLocation)
		} else {
			locationOverlay?.let {
				val mapView = view?.findViewById<MapView>(R.id.osmMapView)
				mapView!!.w().remove(it)
				it.setZoomLevel(currentLocation.accuracy.toInt())
				it.setTarget(h.b.e.f_2(currentLocation.latitude, currentLocation.longitude))
				mapView.w().add(it)
			}
		}
	}

	override fun hideLoading() {
		locationOverlay?.let {
			val mapView = view?.findViewById<MapView>(R.id.osmMapView)
			mapView!!.w().remove(it)
			locationOverlay = null
		}
	}

	/**
	 * Removes every overlay, including the location and radius ones. The references are nulled so
	 * that the route line and location overlay are rebuilt on next use.
	 */
	override fun clearMarkers() {
		val mapView = view?.findViewById<MapView>(R.id.osmMapView) ?: return
		locationOverlay = null
		routeOverlay = null
		mapView.w().clear()
		mapView.invalidate()
	}

	/**
	 * color and width are used only when the line is first created. Later calls keep them and only
	 * add the point.
	 */
	override fun updateDriverPosition(color: Int, width: Float, gpsPosition: Point2) {
		val mapView = view?.findViewById<MapView>(R.id.osmMapView) ?: return
		if (routeOverlay == null) {
			val route = org.osmdroid.views.g.l().apply {
				v(color)
				w(width)
				p().apply {
					strokeJoin = Paint.Join.ROUND
					strokeCap = Paint.Cap.ROUND
				}
			}
			routeOverlay = route

			mapView.w().add(routeOverlay)
		}
		routeOverlay?.o(gpsPosition.toGeoPoint())
		mapView.invalidate()
	}

	override fun clearRoute() {
		// Switching happens once. Repeated calls do not rebuild the tile source.
		if (useDarkTiles == true) return
		useDarkTiles = true
		applyTileSource(view!!.findViewById(R.id.osmMapView))
	}

	override fun clearDrivers() {
		if (routeOverlay != null) return
		view?.findViewById<MapView>(R.id.osmMapView)?.w()?.let {
			it.remove(routeOverlay)
		}

		for (marker in tempOverlays) {
			view!!.findViewById<MapView>(R.id.osmMapView).w().remove(marker)
		}
		tempOverlays.clear()

		routeOverlay = null
	}

	/**
	 * Steps out by one level, never below u().
	 */
	override fun clearRoutes() {
		view!!.findViewById<MapView>(R.id.osmMapView).apply {
			val value = u()
			val newZoom = E() - 1f
			(n() as org.osmdroid.views.d_2).h(
				if (newZoom < value) value else newZoom
			)
		}
	}

	/**
	 * Steps in by one level, never above t().
	 */
	override fun clearPickupPoints() {
		view!!.findViewById<MapView>(R.id.osmMapView).apply {
			val maxZoom = t()
			val newZoom = E() + 1f
			(n() as org.osmdroid.views.d_2).h(
				if (newZoom > maxZoom) maxZoom else newZoom
			)
		}
	}

	override fun resetMap() {
		if (useDarkTiles == false) return
		useDarkTiles = false
		applyTileSource(view!!.findViewById(R.id.osmMapView))
	}

	/**
	 * For an empty list the bounds stay at ±Double.MAX_VALUE.
	 */
	override fun showTrail(gpsPositionList: List<Point2>, padding: Float) {
		val points = gpsPositionList.map { p -> h.b.e.f_2(p.latitude, p.longitude) }

		var minLat = Double.MAX_VALUE
		var maxLat = -Double.MAX_VALUE
		var maxLon = -Double.MAX_VALUE
		var minLon = Double.MAX_VALUE

		for (geopoint in points) {
			val lat = geopoint.b()
			val lon = geopoint.a()
			minLat = minOf(minLat, lat)
			minLon = minOf(minLon, lon)
			maxLat = maxOf(maxLat, lat)
			maxLon = maxOf(maxLon, lon)
		}

		val bb = h.b.e.a(maxLat, maxLon, minLat, minLon)
		val dp = resources.dpToPx(padding)
		val mapView = view?.findViewById<MapView>(R.id.osmMapView) ?: return
		// mapHeight and cameraPadding (the map width) stay 0 until the first layout pass.
		val center = mapHeight / 2

		val top = dp
		val bottom = mapHeight - dp

		// With mapHeight 1000 and 50 px padding this is 50 - 500 = -450. Later the camera is
		// scrolled by that amount, then by +250 (centre / 2), then by -16 dp in px.
		val offsetPading = top - center

		var zoom = h.b.e.y().g(
			bb,
			cameraPadding,
			bottom
		)

		// A NaN zoom is treated as the maximum level.
		if (zoom.isNaN()) {
			zoom = BuildConfig.MAX_ZOOM_LEVEL_OSM.toDouble()
		}

		// When the fitted zoom is out of range, the code recentres on the box centre at the
		// default zoom instead of fitting.
		if (zoom >= BuildConfig.MIN_ZOOM_LEVEL_OSM.toDouble() && zoom <= BuildConfig.MAX_ZOOM_LEVEL_OSM.toDouble()) {
			(mapView.n() as org.osmdroid.views.d_2).h(zoom - 0.8f)
			(mapView.n() as org.osmdroid.views.d_2).g(h.b.e.f_2(bb.a(), bb.b()))
			(mapView.n() as org.osmdroid.views.d_2).f(0, offsetPading)
			(mapView.n() as org.osmdroid.views.d_2).f(0, center / 2)
			(mapView.n() as org.osmdroid.views.d_2).f(
				0, -resources.dpToPx(8f).times(2)
			)
		} else {
			updateUserPosition(h.b.e.f_2(bb.a(), bb.b()).toLocation())
		}

		mapView.invalidate()
	}


	/**
	 * Same half-offset shift as removePickupMarker. The follow listener is called directly so the
	 * presenter gets the new centre without waiting for a map event.
	 */
	override fun updateUserPosition(location: Location) {
		val mapView = view?.findViewById<MapView>(R.id.osmMapView) ?: return
		lastLocation = location
		lastZoomLevel = BuildConfig.DEFAULT_OSM_MAP_ZOOM
		scaleToZoom(BuildConfig.DEFAULT_OSM_MAP_ZOOM)?.let { (parentPresenter as MapPresenter).onZoomChanged(it) }
		val currentZoom = BuildConfig.DEFAULT_OSM_MAP_ZOOM
		val geoPoint = h.b.e.f_2(location.latitude, location.longitude)
		val convertedGeoPoint = mapView.y().J(geoPoint, null)
		val screenPoint = convertedGeoPoint
		val keyboardHeight = mapView.resources.dpToPx(markerOffset)
		val centerScreen = mapView.height / 2 - keyboardHeight
		val offsetPading = (mapView.height - keyboardHeight) / 2 - centerScreen
		val gp = mapView.y().c(screenPoint.x, screenPoint.y)
		(mapView.n() as org.osmdroid.views.d_2).h(currentZoom)
		(mapView.n() as org.osmdroid.views.d_2).g(gp)
		mapView.Q(gp, 0L, -offsetPading.toLong())
		(parentPresenter as MapPresenter).onMapCentered()
		followListener.a(h.b.c.e_2(mapView, mapView.E()))
	}

	private var pendingCenter = false

	companion object {
		const val ZERO = 0

		fun onOverlayClick(fragment: OsmMapFragment, overlay: f_2, mapView: MapView): Boolean {
			val presenter = fragment.parentPresenter
			// A marker without an id reports "".
			val id = overlay.k() ?: ""
			(presenter as MapPresenter).onPickupPointClick(id)
			return true
		}

		fun onMarkerInfo(fragment: OsmMapFragment, overlay: f_2, mapView: MapView): Boolean {
			val presenter = fragment.parentPresenter
			val id = overlay.k() ?: ""
			(presenter as MapPresenter).onPickupBubbleClick(id)
			return true
		}

		/**
		 * Returns false so the map still handles the touch itself.
		 */
		fun onMapTouch(fragment: OsmMapFragment, mapView: MapView, view: View, event: MotionEvent): Boolean {
			if (event.action == MotionEvent.ACTION_MOVE) {
				if (fragment.pendingCenter) {
					fragment.pendingCenter = false
					(mapView.n() as org.osmdroid.views.d_2).i(false)
					(fragment.parentPresenter as MapPresenter).onMapMovedByUser()
				}
			}
			return false
		}
	}

	/**
	 * Listeners are registered only while resumed. Input resizes the window here and pans it in
	 * onResume.
	 */
	override fun onPause() {
		super.onPause()
		activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
		view!!.findViewById<MapView>(R.id.osmMapView).let {
			it.M(mapListener)
			it.M(delayedFollowListener)
		}
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		val map = view.findViewById<MapView>(R.id.osmMapView)
		val tileSource = getTileSource()
		tileSource?.let {
			view.findViewById<MapView>(R.id.osmMapView).Y(h.b.d.g_2(map.context, tileSource))
		}

		map.V(true)
		map.a0(true)
		map.D().n(
				org.osmdroid.views.a.d_2.NEVER
		)

		map.setOnTouchListener { v, event -> onMapTouch(this@OsmMapFragment, map, v, event) }

		val mapController = map.n()
		lastLocation?.let {
			val latitude = it.latitude
			val longitude = it.longitude
			(mapController as org.osmdroid.views.d_2).g(h.b.e.f_2(latitude, longitude))
		}

		// Restores the zoom from before the view was recreated, or the default zoom the first
		// time.
		val defaultZoomLevel = lastZoomLevel ?: BuildConfig.DEFAULT_OSM_MAP_ZOOM
		(mapController as org.osmdroid.views.d_2).h(defaultZoomLevel)
		this.mapController = mapController
		// Keeps the map's size for the camera calculations
		view.findViewById<MapView>(R.id.osmMapView).viewTreeObserver.addOnGlobalLayoutListener {
			val mapView = view.findViewById<MapView>(R.id.osmMapView)
			mapHeight = mapView.height
			cameraPadding = mapView.width
		}
	}

	override fun onResume() {
		super.onResume()
		activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
		view!!.findViewById<MapView>(R.id.osmMapView).let {
			it.i(mapListener)
			it.i(delayedFollowListener)
		}
	}

	/**
	 * null when there is no view; otherwise the scale divided by t().
	 */
	private fun scaleToZoom(scale: Double): Double? {
		val mapView = view?.findViewById<MapView>(R.id.osmMapView) ?: return null
		return scale / mapView.t()
	}
}
