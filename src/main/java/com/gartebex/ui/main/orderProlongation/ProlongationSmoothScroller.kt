/*
 * Slows smooth scrolling to 100 ms per inch; at 400 dpi, 100 / 400 gives 0.25 ms per pixel.
 */
package com.gartebex.ui.main.orderProlongation

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearSmoothScroller

class ProlongationSmoothScroller(context: Context) : LinearSmoothScroller(context) {

    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
        return 100f / displayMetrics.densityDpi
    }
}
