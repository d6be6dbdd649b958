package com.gartebex.ui.common.map

import android.animation.ValueAnimator
import androidx.core.animation.doOnEnd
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
import com.gartebex.ui.common.map.listeners.MapEventListener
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
import org.osmdroid.views.overlay.Marker

class OsmMapFragment : BaseFragment(), MapMvpView {

	/**
	 * Stored in onViewCreated; showDistanceLine does nothing while this is still null.
	 */
	private var mapController: org.osmdroid.api.IMapController? = null
	/**
	 * Null until clearRoute or resetMap runs; those compare against true and false, so the first
	 * call of either one always applies a tile source.
	 */
	private var useDarkTiles: Boolean? = null
	override val layoutResId = R.layout.fragment_osm

	/**
	 * Created lazily by addDriverMarker or updateDriverPosition and set back to null by
	 * clearMarkers and clearDrivers, so the next of those calls starts a fresh, empty line.
	 */
	private var routeOverlay: org.osmdroid.views.overlay.Polyline? = null
	private var locationOverlay: LocationOverlay? = null

	/**
	 * Keyed by MapMarker.id. Custom markers use position.toString() as the id, so a second marker
	 * at the same position replaces the first, on the map too.
	 */
	private var markerOverlays = mutableMapOf<String, Marker>()
	/**
	 * Keyed by PickupPointMarker.id; each marker's title holds the same id as a string, so a click
	 * can find the point again.
	 */
	private val pickupMarkers = mutableMapOf<Long, Marker>()
	/**
	 * Keyed by pickupPointId, with a null id stored as 0, so every bubble without an id shares a
	 * single slot.
	 */
	private val bubbleOverlays = mutableMapOf<Long, Marker>()

	/**
	 * Numbered markers from updateMarkerPosition; clearDrivers takes them off the map and empties
	 * this list, but leaves their markerOverlays entries.
	 */
	private val tempOverlays = mutableListOf<Marker>()
	/**
	 * One animator shared by every bubble. Show and remove cancel it so a running fade cannot act
	 * on a bubble afterwards, and an ended or cancelled fade drops its update listeners.
	 */
	private val bubbleAnimator = ValueAnimator.ofFloat(1.0f, 0.0f).apply { doOnEnd { removeAllUpdateListeners() } }
	/**
	 * Created once by setZoom and added again on each later call with a new offset.
	 */
	private var radiusOverlay: org.osmdroid.views.overlay.CopyrightOverlay? = null
	/**
	 * Holds the map width in px from the layout listener; showTrail passes it to
	 * getBoundingBoxZoom as the width.
	 */
	internal var cameraPadding: Int = 0
	internal var mapHeight: Int = 0

	/**
	 * If createTileSource gives null, the function returns and the current tile provider stays.
	 */
	private fun applyTileSource(mapView: MapView) {
		val source = createTileSource(useDarkTiles)?.let {
			org.osmdroid.tileprovider.MapTileProviderBasic(context, it)
		} ?: return
		mapView.setTileProvider(source)
	}

	/**
	 * Lazy, so it is read once on first use; if there is no context at that moment, black is kept
	 * for the life of the fragment.
	 */
	private val greyColor: Int by lazy {
		context?.let { ContextCompat.getColor(it, R.color.colorGrey) } ?: Color.BLACK
	}

	/**
	 * Tells the presenter about every zoom and scroll right away, without delay.
	 */
	private val mapListener = object : org.osmdroid.events.MapListener {
		override fun onZoom(event: org.osmdroid.events.ZoomEvent): Boolean {
			// Kept so that onViewCreated can restore the zoom when the view is created again.
			lastZoomLevel = event.getZoomLevel()
			val zoom = scaleToZoom(event.getZoomLevel())
			zoom?.let { (parentPresenter as MapPresenter<*>).onZoomChanged(it) }
			parentPresenter.onMapIdle()
			// Moves that come from a running animation, such as animateTo in selectPickupMarker,
			// keep the selected pickup point; any other move clears it.
			if (!event.getSource().isAnimating()) {
				(parentPresenter as MapPresenter<*>).clearSelectedPickupPoint()
			}
			return true
		}

		override fun onScroll(event: org.osmdroid.events.ScrollEvent): Boolean {
			parentPresenter.onMapIdle()
			if (!event.getSource().isAnimating()) {
				(parentPresenter as MapPresenter<*>).clearSelectedPickupPoint()
			}
			return true
		}
	}

	/**
	 * Runs through delayedFollowListener after the map has settled, and is also called directly
	 * from updateUserPosition.
	 */
	private val followListener = object : org.osmdroid.events.MapListener {
		override fun onZoom(event: org.osmdroid.events.ZoomEvent): Boolean {
			val mapView = view?.findViewById<MapView>(R.id.osmMapView) ?: return false
			// centerLocation is the shifted anchor point, not the map's true centre; it is also
			// saved as lastLocation.
			val center = centerLocation
			lastZoomLevel = event.getZoomLevel()
			lastLocation = center
			val zoom = scaleToZoom(event.getZoomLevel())
			zoom?.let { (parentPresenter as MapPresenter<*>).onZoomChanged(it) }
			parentPresenter.onLocationUpdatedWithData(center, viewport)
			parentPresenter.onLocationDataChanged(center, viewport)
			// The pixel reported is centred horizontally and sits at centerPixelY vertically, the
			// same point as centerLocation.
			parentPresenter.onMapScrolled(mapView.width / 2, centerPixelY)
			return true
		}

		override fun onScroll(event: org.osmdroid.events.ScrollEvent): Boolean {
			val mapView = view?.findViewById<MapView>(R.id.osmMapView) ?: return false
			val center = centerLocation
			lastLocation = center
			parentPresenter.onLocationUpdatedWithData(center, viewport)
			parentPresenter.onLocationDataChanged(center, viewport)
			parentPresenter.onMapScrolled(mapView.width / 2, centerPixelY)
			return true
		}
	}

	/**
	 * osmdroid's DelayedMapListener passes an event to followListener only after 300 ms with no
	 * new events, so a drag produces one report.
	 */
	private val delayedFollowListener = org.osmdroid.events.DelayedMapListener(followListener, 300L)


	/**
	 * Returned in north, east, south, west order. The `!!` throws if the fragment has no view.
	 */
	private val viewport: MapRectangle?
		get() {
			val mapView = view?.findViewById<MapView>(R.id.osmMapView)!!
			val box = mapView?.getProjection()?.getBoundingBox()
			return box?.let { MapRectangle(box.getLatNorth(), box.getLonEast(), box.getLatSouth(), box.getLonWest()) }
		}

	private var lastZoomLevel: Double? = null
	private var lastLocation: Location? = null

	/**
	 * Takes x from the current centre and sets y to (height − markerOffset px) / 2. Example:
	 * height 1000 px and an offset of 200 px give y 400, which is 100 px above the middle, so the
	 * anchor moves up by half the offset.
	 */
	private val centerLocation: Location
		get() {
			val mapView = view?.findViewById<MapView>(R.id.osmMapView)!!
			val centerX = mapView.getProjection().toPixels(mapView.getProjection().getCurrentCenter(), null).x
			val offset = (mapView.height - mapView.resources.dpToPx(markerOffset)) / 2
			val geoPoint = mapView.getProjection().fromPixels(centerX, offset)
			return geoPoint.toLocation()
		}

	/**
	 * Uses the same y formula as centerLocation, so the reported pixel and the reported location
	 * match.
	 */
	private val centerPixelY: Int
		get() {
			val mapView = view?.findViewById<MapView>(R.id.osmMapView)!!
			return (mapView.height - resources.dpToPx(markerOffset)) / 2
		}

	/**
	 * Expects the parent fragment to be a BaseMapFragment, otherwise the cast throws; many callers
	 * then cast the result again to MapPresenter.
	 */
	internal val parentPresenter: MapEventListener
		get() {
			return (parentFragment as BaseMapFragment<*, *>).presenter
		}

	/**
	 * Set by setBearing and read by showDistanceLine as a dp value.
	 */
	private var sheetOffset: Float = 0f
	/**
	 * A dp value, set by setZoom, that the centre calculations convert to px.
	 */
	private var markerOffset: Float = 0f

	override fun setZoom(offset: Float) {
		markerOffset = offset
		val mapView = view?.findViewById<MapView>(R.id.osmMapView)!!
		mapView!!.getOverlays().remove(radiusOverlay)
		if (radiusOverlay != null) {
			radiusOverlay?.setOffset(resources.dpToPx(8f), resources.dpToPx(offset))
		} else {
			radiusOverlay = org.osmdroid.views.overlay.CopyrightOverlay(context).apply {
				setTextSize(10)
				setOffset(resources.dpToPx(8f), resources.dpToPx(offset))
			}
		}
		mapView.getOverlays().add(radiusOverlay)
		mapView.invalidate()
	}

	override fun setBearing(offset: Float) {
		sheetOffset = offset
	}

	override fun refreshZoom() {
	}

	fun clearViewCache() {
	}

	override fun showServiceNotSupported() {
	}

	override fun hideServiceNotSupported() {
	}

	/**
	 * Cancelling the shared animator also stops a fade that is running for any other bubble. A
	 * null id is looked up as 0.
	 */
	override fun removePickupBubble(pickupPointBubble: PickupPointBubble) {
		val clientId = pickupPointBubble.clientAddress.pickupPointId ?: 0L
		val bubble = bubbleOverlays[clientId]
		if (bubble != null) {
			bubbleAnimator.cancel()
			val mapView = view?.findViewById<MapView>(R.id.osmMapView)!!
			mapView!!.getOverlays().remove(bubble)
		}
		bubbleOverlays.remove(clientId)
	}

	/**
	 * Only reveals a bubble that updatePickupBubble already built; if no bubble exists for the id,
	 * nothing happens.
	 */
	override fun showPickupBubble(pickupPointBubble: PickupPointBubble) {
		val clientId = pickupPointBubble.clientAddress.pickupPointId ?: 0L
		val bubble = bubbleOverlays[clientId]
		if (bubble != null) {
			bubbleAnimator.cancel()
			bubble.setVisible(true)
		}
	}

	/**
	 * Each call builds a new bubble that starts hidden, so showPickupBubble is needed to make it
	 * appear.
	 */
	override fun updatePickupBubble(pickupPointBubble: PickupPointBubble) {
		val mapView = view?.findViewById<MapView>(R.id.osmMapView) ?: return
		val context = context ?: return
		val clientId = pickupPointBubble.clientAddress.pickupPointId ?: 0L
		val routePoint = pickupPointBubble.clientAddress.clientAddress.position ?: return
		// No bubble is built while the MapView has no repository.
		if (mapView.getRepository() == null) {
			return
		}

		val overlay = Marker(mapView)
		overlay.apply {
			setId(clientId.toString())
			setDraggable(false)
			setPosition(routePoint.toGeoPoint())
			setVisible(false)
			setIcon(BitmapDrawable(resources, context.renderPickupBubble(pickupPointBubble)))
			setTitle(clientId.toString())
			// A click goes to onMarkerInfo, which reads the id back from the title set just above.
			setOnMarkerClickListener { clicked, map -> onMarkerInfo(this@OsmMapFragment, clicked, map) }
			// An anchor y of −0.15 puts the geo point above the icon's top edge, so the bubble
			// hangs just below the position.
			setAnchor(0.5f, -0.15f)
		}
		// A bubble already held for this id is taken off the map before the new one replaces it.
		bubbleOverlays[clientId]?.let { mapView.getOverlays().remove(it) }
		mapView.getOverlays().add(overlay)
		bubbleOverlays[clientId] = overlay
		mapView.invalidate()
	}

	/**
	 * Resets to the default zoom and centres on the pin, then sets the zoom to (max − min) × zoom
	 * × 1.4, kept between min and max. Example: min 2, max 20, zoom 0.5 gives 9 × 1.4 = 12.6.
	 * Last, it scrolls down by a value derived from sheetOffset.
	 */
	override fun showDistanceLine(pinLocation: Location, userLocation: Location, zoom: Double) {
		val mapController = mapController ?: return
		this.lastLocation = pinLocation
		lastZoomLevel = BuildConfig.DEFAULT_OSM_MAP_ZOOM
		// Reports the default zoom to the presenter as a ratio of the map's max zoom, before the
		// camera moves.
		scaleToZoom(BuildConfig.DEFAULT_OSM_MAP_ZOOM)?.let { (parentPresenter as MapPresenter<*>).onZoomChanged(it) }
		val currentZoom = BuildConfig.DEFAULT_OSM_MAP_ZOOM

		(mapController as org.osmdroid.views.MapController).setZoom(currentZoom)
		mapController.setCenter(org.osmdroid.util.GeoPoint(pinLocation.latitude, pinLocation.longitude))

		val driver = view?.findViewById<MapView>(R.id.osmMapView)!!
		val maxZoom = driver?.let {
			(it.getMaxZoomLevel() - it.getMinZoomLevel()) * zoom
		}

		maxZoom?.let {
			val shiftedZoom = maxZoom * 1.4
			driver?.let {
				when {
					shiftedZoom < it.getMinZoomLevel() -> it.getMinZoomLevel()
					shiftedZoom > it.getMaxZoomLevel() -> it.getMaxZoomLevel()
					else -> shiftedZoom
				}
			}?.let { newZoom -> mapController.setZoom(newZoom) }
		}

		// Example: sheetOffset 100 dp on a map 1600 px tall at density 2 gives pxToDp(800) = 400,
		// so 400 − 200 = 200, and newBearing = 100 − 200 = −100, which falls back to 100 dp. With
		// sheetOffset 0 the scroll is 0.
		val bearing = if (sheetOffset != 0f) {
			resources.pxToDp(driver!!.height / 2) - sheetOffset * 2
		} else 0f

		var newBearing = sheetOffset - bearing
		if (newBearing <= 0) {
			newBearing = sheetOffset
		}

		(driver!!.getController() as org.osmdroid.views.MapController).scrollBy(resources.dpToPx(0f), resources.dpToPx(newBearing))
		(parentPresenter as MapPresenter<*>).markPickupPointPending()
	}

	/**
	 * The id comes from the position, so calling again at the same spot replaces the marker. An
	 * anchor of 0.5, 0.5 centres the icon on the point. addDriverMarker also creates the route
	 * polyline if there is none.
	 */
	override fun showCustomMarker(customMarkerModel: CustomMarkerModel) {
		val bitmap = resources.vectorResToBitmap(customMarkerModel.drawableId)
		val id = customMarkerModel.gpsPosition.toString()
		val markerPosition = customMarkerModel.gpsPosition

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

	/**
	 * Does the same work as showCustomMarker: builds the marker from the position and sends it
	 * through addDriverMarker.
	 */
	override fun updateCustomMarker(customMarkerModel: CustomMarkerModel) {
		val bitmap = resources.vectorResToBitmap(customMarkerModel.drawableId)
		val id = customMarkerModel.gpsPosition.toString()
		val markerPosition = customMarkerModel.gpsPosition
		val marker = MapMarker(
			bitmap,
			0.5f,
			0.5f,
			id,
			markerPosition
		)
		addDriverMarker(marker)
	}

	/**
	 * Reveals a stored marker. If none is stored, or the stored one is no longer in the overlays
	 * (for example after clearMarkers), contains() is false and a new marker is built in its
	 * place.
	 */
	override fun showMarker(marker: PickupPointMarker) {

		pickupMarkers[marker.id]?.apply { setVisible(true) }

		if (!view!!.findViewById<MapView>(R.id.osmMapView)!!.getOverlays().contains(pickupMarkers[marker.id])) {
			showPickupMarker(marker)
		}
	}

	/**
	 * Only changes visibility; the overlay stays on the map and in pickupMarkers.
	 */
	override fun hideMarker(marker: PickupPointMarker) {
		pickupMarkers[marker.id]?.setVisible(false)
	}

	/**
	 * Adds a new polyline on each call without storing it, so clearDrivers does not remove it;
	 * only clearMarkers, which empties every overlay, does.
	 */
	override fun showRoute(listGpsPosition: List<Point2>, routeWidth: Float) {
		val resources = resources
		val routeColor = greyColor
		// Width is given in dp and converted to px here; the app-level Polyline model is then
		// copied into an osmdroid Polyline below.
		val routePolyline = Polyline(routeColor, resources.dpToPx(routeWidth).toFloat(), listGpsPosition)

		view?.findViewById<MapView>(R.id.osmMapView)?.let { map ->
			val overlays = map.getOverlays()
			val routeOverlay = org.osmdroid.views.overlay.Polyline().apply {
				val polyline = routePolyline
				setColor(polyline.strokeColor)
				setWidth(polyline.strokeWidth)
				setPoints(polyline.points.map {
					it.toGeoPoint()
				})
				getOutlinePaint().apply {
					strokeJoin = Paint.Join.ROUND
					strokeCap = Paint.Cap.ROUND
				}
			}

			overlays.add(routeOverlay)
			map.invalidate()
		}
	}

	/**
	 * Creates the empty route line before the first marker, so the line comes earlier in the
	 * overlay list than the markers added after it.
	 */
	override fun addDriverMarker(marker: MapMarker) {
		val mapView = view?.findViewById<MapView>(R.id.osmMapView) ?: return
		if (mapView.getRepository() == null) {
			return
		}
		// Returns early, adding nothing, while the MapView has no repository.
		if (routeOverlay == null) {
			val lineColor = context?.let { ContextCompat.getColor(it, R.color.colorGrey) } ?: Color.BLACK
			val lineWidth = resources.dpToPx(4f).toFloat()
			val route = org.osmdroid.views.overlay.Polyline().apply {
				setColor(lineColor)
				setWidth(lineWidth)
				getOutlinePaint().apply {
					strokeJoin = Paint.Join.ROUND
					strokeCap = Paint.Cap.ROUND
				}
			}
			routeOverlay = route

			mapView.getOverlays().add(routeOverlay)
		}

		// If building the marker throws a NullPointerException, nothing is added and the map is
		// not invalidated.
		val overlay = try {
			val position = org.osmdroid.util.GeoPoint(marker.position.latitude, marker.position.longitude)
			Marker(mapView).apply {
				setId(marker.id)
				setPosition(position)
				setAnchor(marker.anchorX, marker.anchorY)
				setDraggable(false)
				setIcon(BitmapDrawable(resources, marker.icon))
				setOnMarkerClickListener { _, _ -> true }
			}
		} catch (e: NullPointerException) {
			e.printStackTrace()
			return
		}
		// A marker already held under this id is taken off the map before the new one replaces it.
		markerOverlays[marker.id]?.let { mapView.getOverlays().remove(it) }
		markerOverlays[marker.id] = overlay
		mapView.getOverlays().add(overlay)
		mapView.invalidate()
	}

	/**
	 * An overlay already stored under this id is not taken off the map; only the map entry is
	 * replaced.
	 */
	override fun showPickupMarker(pickupPointMarker: PickupPointMarker) {
		val mapView = view?.findViewById<MapView>(R.id.osmMapView) ?: return
		if (mapView.getRepository() == null) {
			return
		}
		val markerPoint = pickupPointMarker.position ?: return
		val marker = try {
			val geoPoint = org.osmdroid.util.GeoPoint(markerPoint.latitude, markerPoint.longitude)
			Marker(mapView).apply {
				setId(pickupPointMarker.id.toString())
				setPosition(geoPoint)
				setDraggable(false)
				// The icon is drawn by VehicleIcons from the marker's resId and color.
				setIcon(BitmapDrawable(resources, VehicleIcons.createBitmap(mapView.context, pickupPointMarker.resId, pickupPointMarker.color)))
				setTitle(pickupPointMarker.id.toString())
				// A click goes to onOverlayClick, which finds the point from the title.
				setOnMarkerClickListener { clicked, map -> onOverlayClick(this@OsmMapFragment, clicked, map) }
				// An anchor y of 0.4 puts the geo point 40% of the way down the icon.
				setAnchor(0.5f, 0.4f)
			}
		} catch (e: NullPointerException) {
			e.printStackTrace()
			mapView.invalidate()
			return
		}
		pickupMarkers[pickupPointMarker.id] = marker
		mapView.getOverlays().add(marker)
		mapView.invalidate()
	}

	override fun hidePickupBubble(pickupPointBubble: PickupPointBubble) {
		// A null id is looked up as 0, the same as in the other bubble methods.
		val clientId = pickupPointBubble.clientAddress.pickupPointId
		val bubble = bubbleOverlays[clientId ?: 0L]
		if (bubble != null) {
			// Each call registers another update listener on the shared animator, until the fade
			// ends or is cancelled. Every frame invalidates the map while the 300 ms fade runs.
			bubbleAnimator.apply {
				duration = 300
				// Hides the bubble once the fade-out animation is over
				addUpdateListener { animation ->
					if (animation.animatedFraction >= 1f) {
						bubble.setVisible(false)
					}
					view?.findViewById<MapView>(R.id.osmMapView)?.invalidate()
				}
				start()
			}
		}
	}

	/**
	 * Draws a numbered label at 16 dp, one-based: position 0 shows "1". The id comes from
	 * gpsPosition.
	 */
	override fun updateMarkerPosition(position: Int, gpsPosition: Point2) {
		val text = (position + 1).toString()
		val bitmap = createTextBitmap(text, resources.dpToPx(16f), context)
		val mapMarker = MapMarker(bitmap, 0.5f, 0.5f, gpsPosition.toString(), gpsPosition)
		val mapView = view?.findViewById<MapView>(R.id.osmMapView) ?: return
		// Returns early, adding nothing, while the MapView has no repository.
		if (mapView.getRepository() == null) {
			return
		}
		val markerOverlay = Marker(mapView)
		markerOverlay.setId(mapMarker.id)
		markerOverlay.setPosition(org.osmdroid.util.GeoPoint(mapMarker.position.latitude, mapMarker.position.longitude))
		markerOverlay.setAnchor(mapMarker.anchorX, mapMarker.anchorY)
		markerOverlay.setDraggable(false)
		markerOverlay.setIcon(BitmapDrawable(resources, mapMarker.icon))
		markerOverlay.setOnMarkerClickListener { _, _ -> true }

		tempOverlays.add(markerOverlay)

		mapView.getOverlays().add(markerOverlay)
		// Unlike addDriverMarker, an existing entry with the same id is overwritten without its
		// old overlay being taken off the map.
		markerOverlays[mapMarker.id] = markerOverlay
		mapView.invalidate()
	}

	/**
	 * offsetPading = (H − k)/2 − (H/2 − k), which is about k/2. Example: H 1000 and k 200 give 400
	 * − 300 = 100, so the animation targets a point 100 px below the marker, and the marker ends
	 * up 100 px above the middle. H is the mapHeight recorded by the layout listener.
	 */
	override fun selectPickupMarker(pickupPointMarker: PickupPointMarker) {
		val mapView = view?.findViewById<MapView>(R.id.osmMapView) ?: return
		val markerPoint = pickupPointMarker.position?.toGeoPoint()
		val convertedGeoPoint = mapView.getProjection().toPixels(markerPoint, null)
		val screenPoint = convertedGeoPoint
		val keyboardHeight = resources.dpToPx(markerOffset)
		val centerScreen = mapHeight / 2 - keyboardHeight
		val offsetPading = (mapHeight - keyboardHeight) / 2 - centerScreen
		val geoPoint = mapView.getProjection().fromPixels(screenPoint.x, screenPoint.y + offsetPading)
		(parentPresenter as MapPresenter<*>).onPickupPointSelected(pickupPointMarker)
		// Set before the 400 ms animation so that a drag during it reaches onMapTouch, which stops
		// the animation and clears the selection.
		pendingCenter = true
		(mapView.getController() as org.osmdroid.views.MapController).animateTo(geoPoint, mapView.getZoomLevelDouble(), 400L)
	}

	/**
	 * Drops both the overlay and the map entry; this method does not invalidate the map.
	 */
	override fun removePickupMarker(marker: PickupPointMarker) {
		val overlay = pickupMarkers[marker.id]
		if (overlay != null) {
			val mapView = view?.findViewById<MapView>(R.id.osmMapView)!!
			mapView!!.getOverlays().remove(overlay)
		}
		pickupMarkers.remove(marker.id)
	}

	/**
	 * Unlike removePickupMarker, this one invalidates the map, so the removal shows at once.
	 */
	override fun removeDriverMarker(marker: MapMarker) {
		val overlay = markerOverlays[marker.id]
		if (overlay != null) {
			val mapView = view?.findViewById<MapView>(R.id.osmMapView)!!
			mapView!!.getOverlays().remove(overlay)
		}
		markerOverlays.remove(marker.id)
		view?.findViewById<MapView>(R.id.osmMapView)?.invalidate()
	}

	/**
	 * Only changes visibility; the entry and the overlay stay.
	 */
	override fun hideDriverMarker(marker: MapMarker) {
		markerOverlays[marker.id]?.setVisible(false)
	}

	override fun showDriverMarker(marker: MapMarker) {
		markerOverlays[marker.id]?.setVisible(true)
	}

	override fun switchMap(mapName: String) {
	}

	/**
	 * Builds a new LocationOverlay and then calls setUserLocation, which now finds it non-null and
	 * adds it, so the two methods call each other at most once. If there is no context, nothing
	 * happens.
	 */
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

	/**
	 * Removing the overlay and adding it back keeps one copy and moves it to the end of the list.
	 * The accuracy is passed truncated to an Int, so 12.7 becomes 12.
	 */
	override fun setUserLocation(currentLocation: Location) {
		if (locationOverlay == null) {
			setCurrentLocation(currentLocation)
		} else {
			locationOverlay?.let {
				val mapView = view?.findViewById<MapView>(R.id.osmMapView)!!
				mapView!!.getOverlays().remove(it)
				it.setZoomLevel(currentLocation.accuracy.toInt())
				it.setTarget(org.osmdroid.util.GeoPoint(currentLocation.latitude, currentLocation.longitude))
				mapView.getOverlays().add(it)
			}
		}
	}

	/**
	 * Clearing the reference makes the next setUserLocation build a fresh overlay.
	 */
	override fun hideLoading() {
		locationOverlay?.let {
			val mapView = view?.findViewById<MapView>(R.id.osmMapView)!!
			mapView!!.getOverlays().remove(it)
			locationOverlay = null
		}
	}

	override fun clearMarkers() {
		val mapView = view?.findViewById<MapView>(R.id.osmMapView) ?: return
		locationOverlay = null
		routeOverlay = null
		mapView.getOverlays().clear()
		mapView.invalidate()
	}

	/**
	 * color and width are used only when the line is first created; later calls just add points to
	 * the existing line.
	 */
	override fun updateDriverPosition(color: Int, width: Float, gpsPosition: Point2) {
		val mapView = view?.findViewById<MapView>(R.id.osmMapView) ?: return
		if (routeOverlay == null) {
			val route = org.osmdroid.views.overlay.Polyline().apply {
				setColor(color)
				setWidth(width)
				getOutlinePaint().apply {
					strokeJoin = Paint.Join.ROUND
					strokeCap = Paint.Cap.ROUND
				}
			}
			routeOverlay = route

			mapView.getOverlays().add(routeOverlay)
		}
		routeOverlay?.addPoint(gpsPosition.toGeoPoint())
		mapView.invalidate()
	}

	/**
	 * Switches to the dark tile source. A second call does nothing until resetMap has run.
	 */
	override fun clearRoute() {
		if (useDarkTiles == true) return
		useDarkTiles = true
		applyTileSource(view!!.findViewById(R.id.osmMapView)!!)
	}

	/**
	 * Removes the route line and the numbered markers; the next updateDriverPosition or
	 * addDriverMarker starts a new line.
	 */
	override fun clearDrivers() {
		if (view == null) return
		view?.findViewById<MapView>(R.id.osmMapView)?.getOverlays()?.let {
			it.remove(routeOverlay)
		}

		for (marker in tempOverlays) {
			view!!.findViewById<MapView>(R.id.osmMapView)!!.getOverlays().remove(marker)
		}
		tempOverlays.clear()

		routeOverlay = null
	}

	/**
	 * Zooms out one level, never below the minimum. Example: zoom 3.5 with min 3 gives 3.
	 */
	override fun clearRoutes() {
		view!!.findViewById<MapView>(R.id.osmMapView)!!.apply {
			val value = getMinZoomLevel()
			val newZoom = getZoomLevelDouble() - 1f
			(getController() as org.osmdroid.views.MapController).setZoom(
				if (newZoom < value) value else newZoom
			)
		}
	}

	/**
	 * Zooms in one level, never above the maximum.
	 */
	override fun clearPickupPoints() {
		view!!.findViewById<MapView>(R.id.osmMapView)!!.apply {
			val maxZoom = getMaxZoomLevel()
			val newZoom = getZoomLevelDouble() + 1f
			(getController() as org.osmdroid.views.MapController).setZoom(
				if (newZoom > maxZoom) maxZoom else newZoom
			)
		}
	}

	/**
	 * Switches to the light tile source. A second call does nothing until clearRoute has run.
	 */
	override fun resetMap() {
		if (useDarkTiles == false) return
		useDarkTiles = false
		applyTileSource(view!!.findViewById(R.id.osmMapView)!!)
	}

	override fun showTrail(gpsPositionList: List<Point2>, padding: Float) {
		val points = gpsPositionList.map { p -> org.osmdroid.util.GeoPoint(p.latitude, p.longitude) }

		// Starts from extreme values so that the first point sets all four bounds.
		var minLat = Double.MAX_VALUE
		var maxLat = -Double.MAX_VALUE
		var maxLon = -Double.MAX_VALUE
		var minLon = Double.MAX_VALUE

		for (geopoint in points) {
			val lat = geopoint.getLatitude()
			val lon = geopoint.getLongitude()
			minLat = minOf(minLat, lat)
			minLon = minOf(minLon, lon)
			maxLat = maxOf(maxLat, lat)
			maxLon = maxOf(maxLon, lon)
		}

		val bb = org.osmdroid.util.BoundingBox(maxLat, maxLon, minLat, minLon)
		val dp = resources.dpToPx(padding)
		val mapView = view?.findViewById<MapView>(R.id.osmMapView) ?: return
		// The vertical scrolls below add up to dp − H/2 + H/4 − 16 dp in px. Example: H 1000, dp
		// 100 and density 2 give −400 + 250 − 32 = −182 px.
		val center = mapHeight / 2

		val top = dp
		val bottom = mapHeight - dp

		val offsetPading = top - center

		// The fit uses the full map width and a height of H − dp.
		var zoom = org.osmdroid.util.TileSystemWebMercator().getBoundingBoxZoom(
			bb,
			cameraPadding,
			bottom
		)

		// A NaN result falls back to the maximum zoom level from BuildConfig.
		if (zoom.isNaN()) {
			zoom = BuildConfig.MAX_ZOOM_LEVEL_OSM.toDouble()
		}

		// Inside the configured range, the fitted zoom is lowered by 0.8 to leave a margin.
		// Outside it, the box centre is passed to updateUserPosition at the default zoom.
		if (zoom >= BuildConfig.MIN_ZOOM_LEVEL_OSM.toDouble() && zoom <= BuildConfig.MAX_ZOOM_LEVEL_OSM.toDouble()) {
			(mapView.getController() as org.osmdroid.views.MapController).setZoom(zoom - 0.8f)
			(mapView.getController() as org.osmdroid.views.MapController).setCenter(org.osmdroid.util.GeoPoint(bb.getCenterLatitude(), bb.getCenterLongitude()))
			(mapView.getController() as org.osmdroid.views.MapController).scrollBy(0, offsetPading)
			(mapView.getController() as org.osmdroid.views.MapController).scrollBy(0, center / 2)
			(mapView.getController() as org.osmdroid.views.MapController).scrollBy(
				0, -resources.dpToPx(8f).times(2)
			)
		} else {
			updateUserPosition(org.osmdroid.util.GeoPoint(bb.getCenterLatitude(), bb.getCenterLongitude()).toLocation())
		}

		mapView.invalidate()
	}


	/**
	 * Same half-offset shift as selectPickupMarker. The follow listener is called directly so the
	 * presenter gets the new centre without waiting for a map event.
	 */
	override fun updateUserPosition(location: Location) {
		// Also stores the location and the default zoom so that onViewCreated can restore them.
		val mapView = view?.findViewById<MapView>(R.id.osmMapView) ?: return
		lastLocation = location
		lastZoomLevel = BuildConfig.DEFAULT_OSM_MAP_ZOOM
		scaleToZoom(BuildConfig.DEFAULT_OSM_MAP_ZOOM)?.let { (parentPresenter as MapPresenter<*>).onZoomChanged(it) }
		val currentZoom = BuildConfig.DEFAULT_OSM_MAP_ZOOM
		val geoPoint = org.osmdroid.util.GeoPoint(location.latitude, location.longitude)
		val convertedGeoPoint = mapView.getProjection().toPixels(geoPoint, null)
		val screenPoint = convertedGeoPoint
		val keyboardHeight = mapView.resources.dpToPx(markerOffset)
		val centerScreen = mapView.height / 2 - keyboardHeight
		val offsetPading = (mapView.height - keyboardHeight) / 2 - centerScreen
		// Projecting to pixels and back with no offset gives the same point again; the shift is
		// applied through setExpectedCenter.
		val gp = mapView.getProjection().fromPixels(screenPoint.x, screenPoint.y)
		(mapView.getController() as org.osmdroid.views.MapController).setZoom(currentZoom)
		(mapView.getController() as org.osmdroid.views.MapController).setCenter(gp)
		mapView.setExpectedCenter(gp, 0L, -offsetPading.toLong())
		(parentPresenter as MapPresenter<*>).markPickupPointPending()
		followListener.onZoom(org.osmdroid.events.ZoomEvent(mapView, mapView.getZoomLevelDouble()))
	}

	/**
	 * True only from selectPickupMarker until the first drag move.
	 */
	private var pendingCenter = false

	companion object {
		const val ZERO = 0

		@JvmStatic
		fun onOverlayClick(fragment: OsmMapFragment, overlay: Marker, mapView: MapView): Boolean {
			val presenter = fragment.parentPresenter
			val id = overlay.getTitle() ?: ""
			(presenter as MapPresenter<*>).selectPickupPointById(id)
			return true
		}

		@JvmStatic
		fun onMarkerInfo(fragment: OsmMapFragment, overlay: Marker, mapView: MapView): Boolean {
			val presenter = fragment.parentPresenter
			val id = overlay.getTitle() ?: ""
			(presenter as MapPresenter<*>).selectPickupPointById(id)
			return true
		}

		@JvmStatic
		fun onMapTouch(fragment: OsmMapFragment, mapView: MapView, view: View, event: MotionEvent): Boolean {
			if (event.action == MotionEvent.ACTION_MOVE) {
				if (fragment.pendingCenter) {
					fragment.pendingCenter = false
					(mapView.getController() as org.osmdroid.views.MapController).stopAnimation(false)
					(fragment.parentPresenter as MapPresenter<*>).clearSelectedPickupPoint()
				}
			}
			return false
		}
	}

	/**
	 * Removes both listeners so no events reach the presenter while paused; onResume adds them
	 * back and switches the keyboard mode to pan.
	 */
	override fun onPause() {
		super.onPause()
		activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
		view!!.findViewById<MapView>(R.id.osmMapView)!!.let {
			it.removeMapListener(mapListener)
			it.removeMapListener(delayedFollowListener)
		}
	}

	/**
	 * Fields outlive the view, so a view created again restores the last centre and zoom.
	 */
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		val map = view.findViewById<MapView>(R.id.osmMapView)!!
		val tileSource = getTileSource()
		// If getTileSource gives null, the MapView keeps its default provider.
		tileSource?.let {
			view.findViewById<MapView>(R.id.osmMapView)!!.setTileProvider(org.osmdroid.tileprovider.MapTileProviderBasic(map.context, tileSource))
		}

		map.setMultiTouchControls(true)
		map.setTilesScaledToDpi(true)
		map.getZoomController().setVisibility(
				org.osmdroid.views.CustomZoomButtonsController.Visibility.NEVER
		)

		// Every touch goes to onMapTouch.
		map.setOnTouchListener { v, event -> onMapTouch(this@OsmMapFragment, map, v, event) }

		val mapController = map.getController()
		lastLocation?.let {
			val latitude = it.latitude
			val longitude = it.longitude
			(mapController as org.osmdroid.views.MapController).setCenter(org.osmdroid.util.GeoPoint(latitude, longitude))
		}

		val defaultZoomLevel = lastZoomLevel ?: BuildConfig.DEFAULT_OSM_MAP_ZOOM
		(mapController as org.osmdroid.views.MapController).setZoom(defaultZoomLevel)
		this.mapController = mapController
		// Keeps the map's size for the camera calculations
		view.findViewById<MapView>(R.id.osmMapView)!!.viewTreeObserver.addOnGlobalLayoutListener {
			val mapView = view.findViewById<MapView>(R.id.osmMapView)!!
			mapHeight = mapView.height
			cameraPadding = mapView.width
		}
		map.viewTreeObserver.addOnGlobalLayoutListener(OsmMapLayoutListener(this))
	}

	override fun onResume() {
		super.onResume()
		activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
		view!!.findViewById<MapView>(R.id.osmMapView)!!.let {
			it.addMapListener(mapListener)
			it.addMapListener(delayedFollowListener)
		}
	}

	/**
	 * Turns a zoom level into a ratio of the max zoom: 9 on a max of 18 gives 0.5. Returns null
	 * when there is no view.
	 */
	private fun scaleToZoom(scale: Double): Double? {
		val mapView = view?.findViewById<MapView>(R.id.osmMapView) ?: return null
		return scale / mapView.getMaxZoomLevel()
	}
}
