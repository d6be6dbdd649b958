/*
 * Picks the page a horizontal fling settles on by comparing the fling's x velocity with a fixed
 * threshold, instead of estimating the fling distance as LinearSnapHelper does.
 */
package com.gartebex.ui.main.bonuses.typeVip.bonusInfo

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

class PageSnapHelper: LinearSnapHelper() {

    override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager, velocityX: Int, velocityY: Int): Int {
        if (layoutManager !is RecyclerView.SmoothScroller.ScrollVectorProvider) {
            return RecyclerView.NO_POSITION
        }

        // Returning NO_POSITION tells SnapHelper there is no snap target, so the fling runs
        // without a snap.
        val currentView = findSnapView(layoutManager) ?: return RecyclerView.NO_POSITION

        val linearLayoutManager = layoutManager as LinearLayoutManager

        val firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition()
        val lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition()

        val currentPosition = layoutManager.getPosition(currentView)
        var targetPosition = RecyclerView.NO_POSITION


        // Flings faster than the threshold go to the last visible page, slower ones to the first
        targetPosition = when {
            // Worked cases: a velocityX of 1200 targets the last visible position. A velocityX of
            // -1200 or 300 targets the first visible position. Only a velocityX of exactly 400
            // keeps the snapped view's own position.
            velocityX > SWIPE_MIN_DISTANCE -> lastVisiblePosition
            velocityX < SWIPE_MIN_DISTANCE -> firstVisiblePosition
            else -> currentPosition
        }

        if (targetPosition == RecyclerView.NO_POSITION) {
            return RecyclerView.NO_POSITION
        }

        return targetPosition
    }

    companion object {
        private const val SWIPE_MIN_DISTANCE = 400
    }
}
