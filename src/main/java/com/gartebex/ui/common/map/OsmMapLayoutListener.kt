/*
 * One-shot layout listener for the osmdroid map. Once the map view has been laid out, it records
 * the size on the fragment, sets the zoom limits from AppConfig and calls the parent presenter's
 * onMapTapped.
 */
package com.gartebex.ui.common.map

import android.view.ViewTreeObserver
import com.gartebex.AppConfig
import com.gartebex.client.istrinskoetaxi.R
import org.osmdroid.views.MapView

class OsmMapLayoutListener(private val fragment: OsmMapFragment) :
    ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val map = fragment.view?.findViewById<MapView>(R.id.osmMapView) ?: return

        // Removed before anything else so it runs only once. If the map view is missing, the
        // listener stays registered and tries again on the next layout pass.
        map.viewTreeObserver?.removeOnGlobalLayoutListener(this)

        fragment.mapHeight = map.height

        fragment.cameraPadding = map.width
        map.setMinZoomLevel(AppConfig.MAP_MIN_ZOOM)
        map.setMaxZoomLevel(AppConfig.MAP_MAX_ZOOM)

        fragment.parentPresenter.onMapTapped()

    }
}
