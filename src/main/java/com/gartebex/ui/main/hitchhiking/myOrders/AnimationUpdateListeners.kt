/*
 * Three update listeners copy a ValueAnimator's current value onto a MyOrdersTicketAdapter row
 * each frame: one onto the card's scale, and two onto the whole row's alpha.
 */
package com.gartebex.ui.main.hitchhiking.myOrders

import android.animation.ValueAnimator
import kotlinx.android.synthetic.main.item_my_orders_ticket.view.*

/** Scales a row's card in when it is first shown. */
class ShowAnimationUpdateListener(private val holder: MyOrdersTicketAdapter.TicketViewHolder) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        holder.itemView.itemMyOrdersTicketCardView?.apply {
            // The animated value must be a Float, as ofFloat gives; any other type fails the cast.
            // A row without the card is left as it is.
            scaleX = animation.animatedValue as Float
            scaleY = animation.animatedValue as Float
        }
    }
}

/** Fades a row out. */
class HideAnimationUpdateListener(private val holder: MyOrdersTicketAdapter.TicketViewHolder) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        holder.itemView.alpha = animation.animatedValue as Float
    }
}

/** Fades a row back in. */
class ReshowAnimationUpdateListener(private val holder: MyOrdersTicketAdapter.TicketViewHolder) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        holder.itemView.alpha = animation.animatedValue as Float
    }
}
