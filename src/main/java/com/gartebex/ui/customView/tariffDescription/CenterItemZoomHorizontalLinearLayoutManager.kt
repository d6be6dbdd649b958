/*
 * Lays out a horizontal list in which each card shrinks the farther its centre sits from the
 * list's centre, and in which smooth scrolls end with the target centred. Every layout pass and
 * every horizontal scroll step rescales the attached children. smoothScrollToPosition hands
 * control to the reused inner scroller, which centres the target and sets its pace from
 * speedFactor.
 */
package com.gartebex.ui.customView.tariffDescription

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import kotlin.math.min

class CenterItemZoomHorizontalLinearLayoutManager(
    context: Context,
    private val shrinkFactor: Float,
    private val zoneRatio: Float,
    private val speedFactor: Float
) : LinearLayoutManager(context, HORIZONTAL, false) {

    private val scroller = CenterSmoothScroller(context)

    /**
     * Scale falls linearly from 1 at the centre to 1 - shrinkFactor at zone pixels away, and stays
     * there beyond that. Example: width 1000, zoneRatio 1 and shrinkFactor 0.25 give a zone of
     * 500; a child centred at 750 is 250 off and scales to 0.875, and one at 1200 is capped at 500
     * and scales to 0.75.
     */
    private fun scaleChildren() {
        val center = (width / 2).toFloat()
        val zone = center * zoneRatio

        for (i in 0 until childCount) {
            val child = getChildAt(i)!!
            val childCenter = (getDecoratedRight(child) + getDecoratedLeft(child)) / 2f

            val scaleOffset = min(zone, abs(center - childCenter))
            val scaleFactor = 1 - shrinkFactor * scaleOffset / zone
            child.scaleX = scaleFactor
            child.scaleY = scaleFactor
        }
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        super.onLayoutChildren(recycler, state)
        scaleChildren()
    }

    override fun scrollHorizontallyBy(
        dx: Int,
        recycler: RecyclerView.Recycler?,
        state: RecyclerView.State?
    ): Int {
        return if (orientation == HORIZONTAL) {
            // Rescaling after the base scroll makes the zoom follow each drag or fling step.
            val scrolled = super.scrollHorizontallyBy(dx, recycler, state)
            scaleChildren()
            scrolled
        } else {
            0
        }
    }

    override fun smoothScrollToPosition(
        recyclerView: RecyclerView?,
        state: RecyclerView.State?,
        position: Int
    ) {
        super.smoothScrollToPosition(recyclerView, state, position)
        scroller.targetPosition = position
        // Starting this scroller replaces the one the base call just started, so the scroll ends
        // with the target centred.
        startSmoothScroll(scroller)
    }

    private inner class CenterSmoothScroller(
        context: Context
    ) : LinearSmoothScroller(context) {

        private val manager: CenterItemZoomHorizontalLinearLayoutManager
            get() = this@CenterItemZoomHorizontalLinearLayoutManager

        override fun calculateDtToFit(
            viewStart: Int,
            viewEnd: Int,
            boxStart: Int,
            boxEnd: Int,
            snapPreference: Int
        ): Int {
            // Ignores snapPreference and returns the shift that puts the view's centre on the
            // box's centre: a view at 100..300 in a 0..1000 box yields 500 - 200 = 300.
            val viewCenter = viewStart + (viewEnd - viewStart) / 2
            val boxCenter = boxStart + (boxEnd - boxStart) / 2
            return boxCenter - viewCenter
        }

        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): Float {
            return displayMetrics?.run {
                // Milliseconds per pixel is speedFactor over densityDpi, so a larger factor gives
                // a slower scroll; 5 at 480 dpi is about 0.0104 ms per pixel. Null metrics fall
                // back to the default.
                manager.speedFactor / displayMetrics.densityDpi.toFloat()
            } ?: super.calculateSpeedPerPixel(displayMetrics)
        }
    }
}
