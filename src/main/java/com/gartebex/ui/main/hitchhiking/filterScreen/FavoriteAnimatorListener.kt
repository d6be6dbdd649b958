/*
 * Animator listener that records the given trip's id in the adapter's ticketIds once an animation
 * ends; start, cancel and repeat do nothing.
 */
package com.gartebex.ui.main.hitchhiking.filterScreen

import android.animation.Animator
import com.gartebex.model.TripOrder

class FavoriteAnimatorListener (private val screen: TicketsAdapter, private val trip: TripOrder) : Animator.AnimatorListener {

    override fun onAnimationStart(animator: Animator) {

    }

    /**
     * Android's Animator also calls onAnimationEnd after a cancel, so a cancelled animation still
     * adds the id.
     */
    override fun onAnimationEnd(animator: Animator) {
        screen.ticketIds.add(trip.id)

    }

    override fun onAnimationCancel(animator: Animator) {

    }

    override fun onAnimationRepeat(animator: Animator) {

    }
}
