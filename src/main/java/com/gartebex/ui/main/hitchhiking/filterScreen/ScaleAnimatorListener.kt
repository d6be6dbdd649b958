/*
 * Scales a ticket item's card view in step with a running ValueAnimator.
 */
package com.gartebex.ui.main.hitchhiking.filterScreen

import android.animation.ValueAnimator
import androidx.cardview.widget.CardView
import com.gartebex.client.istrinskoetaxi.R

class ScaleAnimatorListener(val viewHolder: TicketsAdapter.DriverTicketViewHolder) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The card is looked up on every frame; if it is absent, nothing is scaled, and the
        // animated value must be a Float or the cast throws.
        val myView = viewHolder.itemView.findViewById<CardView>(R.id.itemDriversTicketCardView)
        myView?.scaleX = animation.animatedValue as Float
        myView?.scaleY = animation.animatedValue as Float
    }
}
