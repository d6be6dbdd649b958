/*
 * Hosts a swappable map child fragment, either the Google one or the osmdroid one, under a layout
 * that also holds an overlay supplied through layoutResId. It carries out the MapMvpView commands
 * from its presenter, and most of them go straight to whichever map fragment currently sits in the
 * map container. Zoom, bearing and the last user location are also kept here, so they can be
 * applied again after a swap or a later position update. The root view is inflated once and reused
 * when the view is recreated. The presenter follows the fragment's start and stop, and it receives
 * the driver markers built in showDriver.
 */
package com.gartebex.ui.common.map

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.model.CustomMarkerModel
import com.gartebex.model.Driver
import com.gartebex.model.MapMarker
import com.gartebex.model.PickupPointBubble
import com.gartebex.model.PickupPointMarker
import com.gartebex.model.Point2
import com.gartebex.ui.common.base.BaseFragment
import com.gartebex.ui.common.serviceNotSupported.NoServiceFragment
import com.gartebex.util.hideView
import com.gartebex.util.show

abstract class BaseMapFragment<V : MapMvpView, T : MapPresenter<V>> : BaseFragment(), MapMvpView {
    abstract val presenter: T

    /**
     * The overlay inflated in onCreateView. It is hidden while the not-supported screen is in the
     * overlay container and shown again once that screen is removed.
     */
    private var overlayView: View? = null
    /**
     * Cached root view. Once the first onCreateView sets it, later calls return the same view tree
     * instead of inflating again.
     */
    private var baseLayoutView: View? = null

    /**
     * Last location passed to setCurrentLocation or setUserLocation. updateLocation and
     * updateUserPosition send it to the map again as the user location.
     */
    private var currentLocation: Location? = null
    private var bearing: Float = 0f
    private val mapContainerId = R.id.fragmentBaseMapLayoutMapContainer
    private val overlayContainerId = R.id.fragmentBaseMapLayoutMapOverlayMapContainer
    /**
     * Name of the map last requested. switchMap compares against it so that asking for the same
     * provider does not replace the child.
     */
    private var mapName: String = ""
    /**
     * Last zoom requested, starting at 8. refreshZoom sends it again, for example after a
     * different map fragment has been attached.
     */
    private var zoom: Float = 8f

    /**
     * Lazy, so each provider's fragment is created on first use, and later switches reuse that
     * same instance.
     */
    private val googleFragment by lazy { GoogleMapFragment() }
    private val osmFragment by lazy { OsmMapFragment() }

    /**
     * Returns null when the container is empty or holds a fragment that is not a MapMvpView. Every
     * forwarding method then does nothing.
     */
    private fun findMapFragment(): MapMvpView? {
        return childFragmentManager.findFragmentById(mapContainerId) as? MapMvpView
    }
    /**
     * Stores the value before forwarding it, so it is kept even when no map fragment is attached
     * yet.
     */
    override fun setZoom(zoom: Float) {
        this.zoom = zoom
        findMapFragment()?.setZoom(zoom)
    }
    override fun showMarker(marker: PickupPointMarker) {
        findMapFragment()?.showMarker(marker)
    }

    override fun updateMarkerPosition(index: Int, position: Point2) {
        findMapFragment()?.updateMarkerPosition(index, position)
    }

    override fun showRoute(listGpsPosition: List<Point2>, distance: Float) {
        findMapFragment()?.showRoute(listGpsPosition, distance)
    }

    override fun setClickableOverlayVisible(visible: Boolean) {
        if (visible) {
            val clickableOverlay = requireView().findViewById<View>(R.id.fragmentBaseMapLayoutClickableOverlay)!!
            clickableOverlay.hideView()

        } else {
            val clickableOverlay = requireView().findViewById<View>(R.id.fragmentBaseMapLayoutClickableOverlay)!!
            clickableOverlay.show()
        }
    }
    /**
     * Applies the stored bearing again before moving the map. It then sends the saved user
     * location, if there is one, so the map shows both after the position change.
     */
    override fun updateLocation(location: Location) {
        setBearing(bearing)
        findMapFragment()?.updateLocation(location)
        currentLocation?.let {
            findMapFragment()?.setUserLocation(it)
        }
    }

    override fun clearMarkers() {
        findMapFragment()?.clearMarkers()
    }

    override fun resetMap() {
        findMapFragment()?.resetMap()
    }

    /**
     * Hides the regular overlay, resets the zoom to 8 and puts a NoServiceFragment into the
     * overlay container. hideServiceNotSupported reverses this.
     */
    override fun showServiceNotSupported() {
        val fragmentServiceNotSupportedFragment = NoServiceFragment()
        overlayView?.hideView()
        setZoom(8f)
        childFragmentManager.beginTransaction().replace(overlayContainerId, fragmentServiceNotSupportedFragment).commit()
    }

    override fun clearRoute() {
        findMapFragment()?.clearRoute()
    }

    override fun hideServiceNotSupported() {
        // This lookup only finds fragments. The overlay added in onCreateView is a plain view, so
        // it is left in place and only shown again.
        val fragment = childFragmentManager.findFragmentById(overlayContainerId)
        if (fragment != null)
            childFragmentManager.beginTransaction().remove(fragment).commit()
        overlayView?.show()
    }

    override fun showCustomMarker(customMarkerModel: CustomMarkerModel) {
        findMapFragment()?.showCustomMarker(customMarkerModel)
    }

    override fun clearPickupPoints() {
        findMapFragment()?.clearPickupPoints()
    }

    override fun removeDriverMarker(marker: MapMarker) {
        findMapFragment()?.removeDriverMarker(marker)
    }

    override fun removePickupMarker(marker: PickupPointMarker) {
        findMapFragment()?.removePickupMarker(marker)
    }

    override fun hideDriverMarker(marker: MapMarker) {
        findMapFragment()?.hideDriverMarker(marker)
    }

    override fun showDriverMarker(marker: MapMarker) {
        findMapFragment()?.showDriverMarker(marker)
    }

    override fun showPickupBubble(pickupPointBubble: PickupPointBubble) {
        findMapFragment()?.showPickupBubble(pickupPointBubble)
    }

    override fun hidePickupBubble(pickupPointBubble: PickupPointBubble) {
        findMapFragment()?.hidePickupBubble(pickupPointBubble)
    }

    override fun setCurrentLocation(currentLocation: Location) {
        this.currentLocation = currentLocation
        findMapFragment()?.setCurrentLocation(currentLocation)
    }

    override fun showDistanceLine(pinLocation: Location, userLocation: Location, distance: Double) {
        findMapFragment()?.showDistanceLine(pinLocation, userLocation, distance)
    }

    /**
     * Any name other than "google" selects the osmdroid fragment. The replace is committed
     * asynchronously, so findMapFragment can still return the previous map until the transaction
     * runs.
     */
    override fun switchMap(mapName: String) {
        if (this.mapName == mapName) return
        this.mapName = mapName
        val fragment = if (mapName == "google") googleFragment else osmFragment
        childFragmentManager.beginTransaction().replace(mapContainerId, fragment).commit()
    }

    override fun updateUserPosition(location: Location) {
        setBearing(bearing)
        findMapFragment()?.updateUserPosition(location)
        currentLocation?.let {
            findMapFragment()?.setUserLocation(it)
        }
    }

    override fun updatePickupBubble(pickupPointBubble: PickupPointBubble) {
        findMapFragment()?.updatePickupBubble(pickupPointBubble)
    }

    override fun updateCustomMarker(customMarkerModel: CustomMarkerModel) {
        findMapFragment()?.updateCustomMarker(customMarkerModel)
    }

    /**
     * Builds the marker from the car icon rotated by driver.rotate degrees. For example, a 40x20
     * icon rotated by 90 comes out 20x40, and passing filter true smooths the result. The marker
     * is drawn on the map first. It then goes to presenter.addDriverMarker when isCompleted is
     * true, and to presenter.updateCarMarker otherwise.
     */
    override fun showDriver(driver: Driver, isCompleted: Boolean) {
        val bitmap = BitmapFactory.decodeResource(resources, R.drawable.car_icon)
        val rotationAngle = driver.rotate.toFloat()
        val matrix = Matrix()
        matrix.postRotate(rotationAngle)
        val rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)

        // An anchor of 0.5, 0.5 centres the icon on the driver's location.
        val driverMarker = MapMarker(
            icon = rotatedBitmap,
            anchorX = 0.5f,
            anchorY = 0.5f,
            id = driver.id.toString(),
            position = driver.location,
            rotation = driver.rotate)

        addDriverMarker(driverMarker)

        if (isCompleted) {
            presenter.addDriverMarker(driverMarker)
        } else {
            presenter.updateCarMarker(driverMarker)
        }
    }

    override fun removePickupBubble(pickupPointBubble: PickupPointBubble) {
        findMapFragment()?.removePickupBubble(pickupPointBubble)
   }

    override fun clearRoutes() {
        findMapFragment()?.clearRoutes()
    }

    override fun selectPickupMarker(pickupPointMarker: PickupPointMarker) {
        findMapFragment()?.selectPickupMarker(pickupPointMarker)
    }

    override fun setUserLocation(currentLocation: Location) {
        this.currentLocation = currentLocation
        findMapFragment()?.setUserLocation(currentLocation)
    }

    override fun setFollowUser(follow: Boolean) {
        findMapFragment()?.setFollowUser(follow)
    }

    override fun hideMarker(marker: PickupPointMarker) {
        findMapFragment()?.hideMarker(marker)
    }

    override fun clearDrivers() {
        findMapFragment()?.clearDrivers()
    }

    override fun refreshZoom() {
        setZoom(zoom)
    }

    override fun showPickupMarker(marker: PickupPointMarker) {
        findMapFragment()?.showPickupMarker(marker)
    }

    /**
     * Stores the bearing so that updateLocation and updateUserPosition can apply it again.
     */
    override fun setBearing(bearing: Float) {
        this.bearing = bearing
        findMapFragment()?.setBearing(this.bearing)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Hands the presenter the localized default address name during onCreate, which runs
        // before onCreateView.
        presenter.updateDefaultAddressName(getString(R.string.point_to_maps))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates only once. The layout named by layoutResId is inflated into the overlay
        // container inside the base layout and kept as overlayView.
        if (baseLayoutView == null) {
            baseLayoutView = inflater.inflate(R.layout.fragment_base_map, container, false)
            val contentContainer = baseLayoutView?.findViewById<ViewGroup>(overlayContainerId)
            val mapOverlay = inflater.inflate(layoutResId, contentContainer, false)
            contentContainer?.addView(mapOverlay)
            overlayView = mapOverlay
            }
        return baseLayoutView
        }

    override fun onStart() {
        super.onStart()
        presenter.onStart()
    }

    override fun onStop() {
        super.onStop()
        presenter.onStop()
    }

    /**
     * Detaches the cached root from its old parent so that the next onCreateView can return it for
     * a new container. A view that still has a parent cannot be added to another one.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        (view?.parent as ViewGroup?)?.removeView(view)
    }

    override fun addDriverMarker(marker: MapMarker) {
        findMapFragment()?.addDriverMarker(marker)
    }

    override fun updateDriverPosition(color: Int, rotation: Float, gpsPosition: Point2) {
        findMapFragment()?.updateDriverPosition(color, rotation, gpsPosition)
    }

    override fun hideLoading() {
        findMapFragment()?.hideLoading()
    }

    override fun showTrail(
        gpsPositionList: List<Point2>,
        zoom: Float,
    ) {
        findMapFragment()?.showTrail(gpsPositionList, zoom)
    }
}
