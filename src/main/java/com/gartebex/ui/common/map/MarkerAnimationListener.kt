/*
 * Fades an osmdroid marker by copying each animated Float value into its alpha, then redraws the
 * map.
 */
package com.gartebex.ui.common.map

import android.animation.ValueAnimator
import com.gartebex.client.istrinskoetaxi.R
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker

class MarkerAnimationListener(val marker: Marker, val fragment: OsmMapFragment) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        // The redraw is requested through the fragment's osmMapView. When the fragment has no
        // view, the alpha still changes but no redraw is requested.
        marker.setAlpha(animator.animatedValue as Float)
        val map = fragment.view?.findViewById<MapView>(R.id.osmMapView)
        map?.invalidate()
    }

}
