/*
 * Declares the commands a map presenter sends to its view. Each method carries a Moxy state
 * strategy that decides whether a call is replayed, run once or dropped when no view is attached.
 * BaseMapFragment implements this interface and forwards most calls to a map child fragment that
 * is also a MapMvpView.
 */
package com.gartebex.ui.common.map

import android.location.Location
import androidx.annotation.ColorInt
import com.gartebex.model.CustomMarkerModel
import com.gartebex.model.Driver
import com.gartebex.model.MapMarker
import com.gartebex.model.PickupPointBubble
import com.gartebex.model.PickupPointMarker
import com.gartebex.model.Point2
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * Methods without their own annotation use OneExecutionStateStrategy. The command is held until a
 * view is attached, run once and then dropped.
 */
@StateStrategyType(OneExecutionStateStrategy::class)
interface MapMvpView : MvpView {
    fun clearRoutes()
    fun setZoom(zoom: Float)

    /**
     * Calls under SkipStrategy reach only a view attached at that moment and are never replayed. A
     * recreated view therefore does not receive earlier markers, routes or bubbles sent through
     * these methods.
     */
    @StateStrategyType(SkipStrategy::class)
    fun showMarker(marker: PickupPointMarker)

    @StateStrategyType(SkipStrategy::class)
    fun updateMarkerPosition(index: Int, position: Point2)

    @StateStrategyType(SkipStrategy::class)
    fun showRoute(listGpsPosition: List<Point2>, distance: Float)

    /**
     * AddToEndSingleStrategy keeps only the latest call of this method in the view state and
     * applies it again whenever a view attaches.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun hideLoading()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setUserLocation(currentLocation: Location)

    fun hideDriverMarker(marker: MapMarker)
    fun showDriverMarker(marker: MapMarker)

    @StateStrategyType(SkipStrategy::class)
    fun removePickupMarker(marker: PickupPointMarker)

    fun removeDriverMarker(marker: MapMarker)
    fun addDriverMarker(marker: MapMarker)

    @StateStrategyType(SkipStrategy::class)
    fun showDriver(driver: Driver, isCompleted: Boolean)

    @StateStrategyType(SkipStrategy::class)
    fun updateDriverPosition(@ColorInt color: Int, rotation: Float, gpsPosition: Point2)

    @StateStrategyType(SkipStrategy::class)
    fun showTrail(gpsPositionList: List<Point2>, zoom: Float)

    fun refreshZoom()
    @StateStrategyType(SkipStrategy::class)
    fun showCustomMarker(customMarkerModel: CustomMarkerModel)
    @StateStrategyType(SkipStrategy::class)
    fun updateCustomMarker(customMarkerModel: CustomMarkerModel)
    @StateStrategyType(SkipStrategy::class)
    fun setBearing(bearing: Float)
    /**
     * Annotated explicitly, though this is the same strategy as the interface default.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun updateLocation(location: Location)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun updateUserPosition(location: Location)
    fun setCurrentLocation(currentLocation: Location)
    @StateStrategyType(SkipStrategy::class)
    fun showDistanceLine(pinLocation: Location, userLocation: Location, distance: Double)
    @StateStrategyType(SkipStrategy::class)
    fun showPickupBubble(pickupPointBubble: PickupPointBubble)
    @StateStrategyType(SkipStrategy::class)
    fun hidePickupBubble(pickupPointBubble: PickupPointBubble)
    fun setFollowUser(follow: Boolean)
    @StateStrategyType(SkipStrategy::class)
    fun updatePickupBubble(pickupPointBubble: PickupPointBubble)
    fun switchMap(mapName: String)
    @StateStrategyType(SkipStrategy::class)
    fun clearDrivers()
    @StateStrategyType(SkipStrategy::class)
    fun resetMap()
    @StateStrategyType(SkipStrategy::class)
    fun clearRoute()
    /**
     * Only the latest clear is kept, and it is replayed to a recreated view.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun clearMarkers()
    @StateStrategyType(SkipStrategy::class)
    fun selectPickupMarker(pickupPointMarker: PickupPointMarker)
    @StateStrategyType(SkipStrategy::class)
    fun hideMarker(marker:PickupPointMarker)
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun clearPickupPoints()
    @StateStrategyType(SkipStrategy::class)
    fun showPickupMarker(marker: PickupPointMarker)
    @StateStrategyType(SkipStrategy::class)
    fun removePickupBubble(pickupPointBubble: PickupPointBubble)
    /**
     * The latest visibility is replayed to a recreated view.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setClickableOverlayVisible(visible: Boolean)

    /**
     * Dropped when no view is attached, so showing or hiding the not-supported screen while
     * detached has no later effect.
     */
    @StateStrategyType(SkipStrategy::class)
    fun showServiceNotSupported()

    @StateStrategyType(SkipStrategy::class)
    fun hideServiceNotSupported()
}
