package com.gartebex.util

import android.animation.ValueAnimator
import android.view.View

/** Moves the view vertically to each animated value, in pixels; needs a Float-valued animator. */
internal class TranslateUpdateListener(private val view: View) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        view.translationY = animation.animatedValue as Float
    }
}
