/*
 * Drives a Google Maps marker's transparency from a ValueAnimator. Its animated value must be a
 * Float, or the cast throws.
 */
package com.gartebex.ui.common.map

import android.animation.ValueAnimator
import com.google.android.gms.maps.model.Marker

class MarkerAlphaAnimatorListener(val marker: Marker) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        marker.setAlpha(animator.animatedValue as Float)
    }

}
