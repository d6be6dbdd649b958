/*
 * Shows the user's ride requests as ticket cards and plays a short entry animation the first time
 * each ticket is bound. The holder fills a card from a RideRequest and sends card clicks to the
 * callback with the ticket's current index. ShownTicketAnimatorListener records each finished
 * entry animation in shownTicketIds. updateTickets refills the list and redraws every row but
 * keeps those ids, so tickets already animated do not animate again.
 */
package com.gartebex.ui.main.hitchhiking.myOrders

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.recyclerview.widget.RecyclerView
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.model.RideRequest
import com.gartebex.util.formatPrice
import com.gartebex.util.formatLocalDateTime
import com.gartebex.util.setOnClickAction
import com.gartebex.util.show
import kotlinx.android.synthetic.main.item_my_orders_ticket.view.*

class MyOrdersTicketAdapter(
    val driverTickets: ArrayList<RideRequest>,
    private val onTicketClicked: (Int, RideRequest) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Ride ids whose entry animation has ended, and bind skips the animation for these. Ids are
    // added by ShownTicketAnimatorListener and are never removed here.
    internal val shownTicketIds = ArrayList<Long>()

    private var currencySign: String = ""

    // The constructor's list object is cleared and refilled rather than replaced, so anything
    // holding that reference sees the new contents. notifyDataSetChanged then rebinds all rows.
    fun updateTickets(tickets: List<RideRequest>) {
        this.driverTickets.clear()
        this.driverTickets.addAll(tickets)
        notifyDataSetChanged()
    }

    // No redraw is requested, so the new sign only appears on rows bound after this call.
    fun setCurrencySign(currencySign: String) {
        this.currencySign = currencySign
    }

    override fun getItemId(position: Int) = driverTickets[position].rideId

    // Each row's view type is its ride id narrowed to Int, so a holder is only reused for a row
    // with the same value.
    override fun getItemViewType(position: Int) = driverTickets[position].rideId.toInt()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_my_orders_ticket, parent, false)
        return TicketViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val tripTicketViewHolder = holder as TicketViewHolder
        tripTicketViewHolder.bind(driverTickets[position])
    }

    override fun getItemCount() = driverTickets.size

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        val tripTicketViewHolder = holder as TicketViewHolder
        super.onViewDetachedFromWindow(tripTicketViewHolder)
        tripTicketViewHolder.reset()
    }

    inner class TicketViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * There is one animator per holder, and it is reused on every bind. Its value runs from
         * 0.8 to 1 over 300 ms.
         */
        private val defaultShowAnimation: ValueAnimator =
            ValueAnimator.ofFloat(0.8f, 1f).apply {
                interpolator = FastOutSlowInInterpolator()
                duration = 300
        }

        fun bind(clientTicket: RideRequest) {

            itemView.itemMyOrdersTicketAddressTextView.text = "${clientTicket.origin} - ${clientTicket.destination}"
            itemView.itemMyOrdersTicketTimeTextView.text =
                clientTicket.desiredDateTime.formatLocalDateTime(itemView.context)
            itemView.itemMyOrdersTicketPriceTextView.text =
                "${clientTicket.cost.formatPrice()}${currencySign}"
            itemView.itemMyOrdersTicketCommentTextView.text = clientTicket.comment

            itemView.itemMyOrdersTicketConstraintLayout.setOnClickAction {
                // The index is looked up by ride id when the card is clicked, not captured at
                // bind, so it matches the list after updates. If several tickets share the id, the
                // callback runs once for each match.
                driverTickets.withIndex().forEach { (index, currentTicket) ->
                    if (currentTicket.rideId == clientTicket.rideId) {
                        onTicketClicked.invoke(index, clientTicket)
                    }
                }
            }

            // Each of the three icons is shown when the promo code contains its word, so one code
            // can show several icons. A null code skips these steps.
            clientTicket.promoCode?.let { promoCode ->

                if(promoCode.contains("Cargo")) {
                    itemView.itemMyOrdersTicketCargoImageView.show()
                }

                if(promoCode.contains("Passenger")) {
                    itemView.itemMyOrdersTicketPassengerImageView.show()
                }

                if(promoCode.contains("Package")) {
                    itemView.itemMyOrdersTicketPackageImageView.show()
                }
            }

            if (!shownTicketIds.contains(clientTicket.rideId)) {
                defaultShowAnimation.apply {
                    // Listeners are cleared first because the animator is reused. Without this, a
                    // previous bind's listeners would also fire and record an old ticket id.
                    removeAllUpdateListeners()
                    removeAllListeners()
                    addUpdateListener(ShowAnimationUpdateListener(this@TicketViewHolder))
                    addListener(ShownTicketAnimatorListener(this@MyOrdersTicketAdapter, clientTicket))
                    start()
                }
            }
        }

        /**
         * Called when the card is detached. It cancels the entry animation and forces the card's
         * scale back to 1 in case it stopped mid-animation.
         */
        fun reset() {
            defaultShowAnimation.cancel()
            itemView.itemMyOrdersTicketCardView?.apply {
                scaleX = 1f
                scaleY = 1f
            }
        }

        /**
         * Hides and then reshows the card. A 150 ms animation runs from 1 to 0, and its end starts
         * a 150 ms animation from 0 to 1, 300 ms in all. The card's click listener is removed when
         * hiding starts and is set again only by bind.
         */
        fun animateOutAndIn() {
            val hideAnimation: ValueAnimator =
                ValueAnimator.ofFloat(1f, 0f).apply {
                    duration = 150
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animator: Animator) {
                            itemView.itemMyOrdersTicketConstraintLayout?.setOnClickListener(null)
                        }

                        override fun onAnimationEnd(animator: Animator) {}
                        override fun onAnimationCancel(animator: Animator) {}
                        override fun onAnimationRepeat(animator: Animator) {}
                    })
                }

            val showAnimation: ValueAnimator =
                ValueAnimator.ofFloat(0f, 1f).apply {
                    duration = 150
                    addUpdateListener(ReshowAnimationUpdateListener(this@TicketViewHolder))
                }

            hideAnimation.apply {
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationEnd(animator: Animator) {
                        showAnimation.start()
                    }
                    override fun onAnimationStart(animator: Animator) {}
                    override fun onAnimationCancel(animator: Animator) {}
                    override fun onAnimationRepeat(animator: Animator) {}
                })
                addUpdateListener(HideAnimationUpdateListener(this@TicketViewHolder))
                start()
            }
        }
    }
}
