/*
 * Marks a ticket as shown. When the animator it listens to ends, the ticket's ride id is added to
 * the adapter's shownTicketIds, so later binds skip its entry animation. Other animator events are
 * ignored.
 */
package com.gartebex.ui.main.hitchhiking.myOrders

import android.animation.Animator
import com.gartebex.model.RideRequest

class ShownTicketAnimatorListener(
    private val myOrdersTicketAdapter: MyOrdersTicketAdapter,
    private val ticket: RideRequest
) :
    Animator.AnimatorListener {

    override fun onAnimationEnd(animator: Animator) {
        myOrdersTicketAdapter.run { shownTicketIds.add(ticket.rideId) }
    }

    override fun onAnimationRepeat(animator: Animator) {}
    override fun onAnimationCancel(animator: Animator) {}
    override fun onAnimationStart(animator: Animator) {}
}
