/*
 * Turns fling and single-tap events from a GestureDetector into left-swipe, right-swipe and tap
 * callbacks on the given listener.
 */
package com.gartebex.countdown

import android.view.GestureDetector
import android.view.MotionEvent

class SwipeGestureListener(private val swipeListener: SwipeListener) : GestureDetector.SimpleOnGestureListener() {
    companion object {
        /**
         * Pixel limits: a fling that drifts more than 200 vertically is ignored, and a swipe needs
         * more than 50 of horizontal travel and more than 200 of horizontal velocity.
         */
        private const val SWIPE_MAX_OFF_PATH = 200
        private const val SWIPE_THRESHOLD = 50
        private const val SWIPE_MIN_VELOCITY = 200
    }

    interface SwipeListener {
        fun onTap()
        fun onSwipeRight()
        fun onSwipeLeft()
    }

    override fun onFling(
        e1: MotionEvent?,
        e2: MotionEvent,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        // A null start event throws at e1!!, and the catch swallows it, so that fling is ignored.
        // Example: start x 300 and end x 200 give a diff of 100, which counts as a left swipe.
        try {
            val diffAbs = Math.abs(e1!!.y - e2.y)
            val diff = e1.x - e2.x
            if (diffAbs > SWIPE_MAX_OFF_PATH) return false

            // Left swipe
            if (diff > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_MIN_VELOCITY) {
                swipeListener.onSwipeLeft()
            }  // Right swipe
            else if (-diff > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_MIN_VELOCITY) {
                swipeListener.onSwipeRight()
            }
        } catch (e: Exception) {
            // nothing
        }
        // Every path returns false, so the fling is never reported as consumed.
        return false
    }

    override fun onSingleTapConfirmed(event: MotionEvent): Boolean {
        swipeListener.onTap()
        return super.onSingleTapConfirmed(event)
    }
}
