/*
 * Copies each frame's animated value of a ValueAnimator onto a view's alpha.
 */
package com.gartebex.util

import android.animation.ValueAnimator
import android.view.View

class ViewAlphaUpdater(val alphaTarget: View) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The cast needs a float-valued animator, such as ValueAnimator.ofFloat; other value types
        // throw ClassCastException.
        val value = animation!!.animatedValue as Float
        alphaTarget.alpha = value
    }
}
