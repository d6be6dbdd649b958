/*
 * Feeds a RecyclerView with one filter header row followed by one card per TripOrder in tickets.
 * The header is bound from a HitchhikingFilterState, and setFilterViewState swaps that state in
 * and redraws only position 0. Each header row switches between a placeholder look and a filled
 * look, and its trailing icon calls a different HitchhikingFilterView method in each case. Ticket
 * cards show route, time, car, price with the stored currency sign and tag icons. A card plays a
 * scale animation unless its ticket id is already in ticketIds, and its scale is reset on detach
 * so recycled views start at full size.
 */
package com.gartebex.ui.main.hitchhiking.filterScreen

import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.recyclerview.widget.RecyclerView
import com.gartebex.MonthNames
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.model.TripOrder
import com.gartebex.util.formatLocalDateTime
import com.gartebex.util.formatPrice
import com.gartebex.util.hideView
import com.gartebex.util.setOnClickAction
import com.gartebex.util.show
import com.gartebex.util.tintWithColorRes
import kotlinx.android.synthetic.main.item_drivers_ticket.view.*
import kotlinx.android.synthetic.main.item_filter_tickets.view.*

class TicketsAdapter(
    internal val filterViewCallback: HitchhikingFilterView,
    private var filterViewState: HitchhikingFilterState,
    private val onTicketClicked: (TripOrder) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Backing list for the ticket cards; the card at adapter position p shows tickets[p - 1]. The
    // adapter never calls notify when this list changes, so code that edits it must notify the
    // adapter itself.
    val tickets = mutableListOf<TripOrder>()
    // Suffix appended right after the formatted price on each card. It is read at bind time, so a
    // sign set through setCurrencySign appears only on cards bound afterwards.
    private var currencySign = ""
    // Ids of tickets whose cards skip the show animation in DriverTicketViewHolder.bind; the
    // adapter itself only reads this list.
    internal var ticketIds = ArrayList<Long>()

    override fun getItemCount(): Int {
        // One more than the ticket count because the filter header always takes position 0; with
        // no tickets the list still holds that single header row.
        return tickets.size + 1
    }

    // Position 0 always holds the filter header
    override fun getItemViewType(position: Int): Int {
        // Type 0 is the header and 1 is a ticket card. The isNotEmpty check only matters for a
        // nonzero position while tickets is empty, which getItemCount never allows; with 3
        // tickets, positions 1 to 3 all return 1.
        return if (position != 0 && tickets.isNotEmpty()) 1 else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The casts rely on onCreateViewHolder having built the holder class for the same view
        // type; position 1 binds tickets[0].
        when (getItemViewType(position)) {
            0 -> {
                (holder as FilterViewHolder).bind(filterViewState)
            }
            else -> {
                (holder as DriverTicketViewHolder).bind(tickets[position - 1])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any type other than 0 inflates a ticket card.
        return when (viewType) {
            0 -> {
                FilterViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_filter_tickets, parent, false)
                )
            }
            else -> {
                DriverTicketViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_drivers_ticket, parent, false)
                )
            }
        }
    }

    // Resetting here keeps a card that scrolled away mid-animation from being reused at a partial
    // scale.
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // Only ticket cards carry an animator, so the header holder is left as it is.
        when (holder) {
            is DriverTicketViewHolder -> {
                holder.resetCardScale()
            }
        }
    }

    // Binds the header. Every listener, icon, color and text is set again on each bind, so a
    // rebind after setFilterViewState replaces whatever the earlier state left behind.
    inner class FilterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(filterViewState: HitchhikingFilterState) {
            with(itemView) {
                // Each of the five rows gets a click action object that holds this adapter; these
                // sit on the row views and are separate from the trailing icon listeners set
                // below.
                fragmentHitchhikingFilterOriginView.setOnClickAction(OnResetClickAction(this@TicketsAdapter))
                fragmentHitchhikingFilterDestinationView.setOnClickAction(OnApplyClickAction(this@TicketsAdapter))
                fragmentHitchhikingFilterTimeView.setOnClickAction(OnBackClickAction(this@TicketsAdapter))
                fragmentHitchhikingFilterDayView.setOnClickAction(OnClearClickAction(this@TicketsAdapter))
                fragmentHitchhikingFilterTagsView.setOnClickAction(OnSearchClickAction(this@TicketsAdapter))


                // Each row below follows one pattern: a set value gets colorGrey text, a
                // colorPrimary icon tint and a close icon, while an unset value gets the
                // placeholder string, colorHitchhikeGray text and tint, and an arrow icon. The
                // icon's click listener calls a different filterViewCallback method in each
                // branch. For origin, an empty name counts as unset.
                if (filterViewState.originAddressName.isNotEmpty()) {
                    fragmentHitchhikingFilterOriginTextView.text =
                        filterViewState.originAddressName

                    fragmentHitchhikingFilterOriginTextView.setTextColor(
                        ContextCompat.getColor(context, R.color.colorGrey)
                    )
                    fragmentHitchhikingFilterOriginImageView.tintWithColorRes(R.color.colorPrimary)
                    fragmentHitchhikingFilterOriginInteractImageView
                        .setOnClickListener {
                            filterViewCallback.hideKeyboard()
                        }
                    fragmentHitchhikingFilterOriginInteractImageView.setImageResource(R.drawable.ic_close_gray)

                } else {
                    fragmentHitchhikingFilterOriginTextView.text =
                        context.getString(R.string.origin_hitchhiking)

                    fragmentHitchhikingFilterOriginTextView.setTextColor(
                        ContextCompat.getColor(context, R.color.colorHitchhikeGray)
                    )
                    fragmentHitchhikingFilterOriginImageView.tintWithColorRes(R.color.colorHitchhikeGray)
                    fragmentHitchhikingFilterOriginInteractImageView
                        .setOnClickListener {
                            filterViewCallback.showError()
                        }
                    fragmentHitchhikingFilterOriginInteractImageView.setImageResource(R.drawable.ic_arrow_right)
                }

                // Destination uses the same test as origin, so an empty name shows the
                // placeholder.
                if (filterViewState.destinationAddressName.isNotEmpty()) {
                    fragmentHitchhikingFilterDestinationTextView.text =
                        filterViewState.destinationAddressName

                    fragmentHitchhikingFilterDestinationTextView.setTextColor(
                        ContextCompat.getColor(context, R.color.colorGrey)
                    )
                    fragmentHitchhikingFilterDestinationImageView.tintWithColorRes(R.color.colorPrimary)
                    fragmentHitchhikingFilterDestinationIconImageView
                        .setOnClickListener {
                            filterViewCallback.hideLoading()
                        }
                    fragmentHitchhikingFilterDestinationIconImageView.setImageResource(R.drawable.ic_close_gray)

                } else {
                    fragmentHitchhikingFilterDestinationTextView.text =
                        context.getString(R.string.destination_hitchhiking)
                    fragmentHitchhikingFilterDestinationTextView.setTextColor(
                        ContextCompat.getColor(context, R.color.colorHitchhikeGray)
                    )
                    fragmentHitchhikingFilterDestinationImageView.tintWithColorRes(R.color.colorHitchhikeGray)
                    fragmentHitchhikingFilterDestinationIconImageView
                        .setOnClickListener {
                            filterViewCallback.showDestinations()
                        }
                    fragmentHitchhikingFilterDestinationIconImageView.setImageResource(R.drawable.ic_arrow_right)
                }

                // The time row tests the other way round, so its unset branch comes first; an
                // empty timeTicket counts as unset.
                if (filterViewState.timeTicket.isEmpty()) {
                    fragmentHitchhikingFilterTimeTextView.setTextColor(
                        ContextCompat.getColor(context, R.color.colorHitchhikeGray)
                    )
                    fragmentHitchhikingFilterTimeImageView.tintWithColorRes(R.color.colorHitchhikeGray)
                    fragmentHitchhikingFilterTimeIconImageView
                        .setOnClickListener { filterViewCallback.showTimePicker() }
                    fragmentHitchhikingFilterTimeTextView.text =
                        context.getString(R.string.time_hitchhiking)
                    fragmentHitchhikingFilterTimeIconImageView.setImageResource(R.drawable.ic_arrow_right)
                } else {
                    fragmentHitchhikingFilterTimeTextView.setTextColor(
                        ContextCompat.getColor(context, R.color.colorGrey)
                    )
                    fragmentHitchhikingFilterTimeImageView.tintWithColorRes(R.color.colorPrimary)
                    fragmentHitchhikingFilterTimeTextView.text = filterViewState.timeTicket

                    fragmentHitchhikingFilterTimeIconImageView.setOnClickListener { filterViewCallback.clearForm() }
                    fragmentHitchhikingFilterTimeIconImageView.setImageResource(R.drawable.ic_close_gray)

                }

                // dayText drives the tags row, not the day row; null or whitespace-only text
                // counts as unset.
                val tags = filterViewState.dayText
                if (tags.isNullOrBlank()) {
                    fragmentHitchhikingFilterTagsTextView.setTextColor(
                        ContextCompat.getColor(context, R.color.colorHitchhikeGray)
                    )
                    fragmentHitchhikingFilterTagsImageView.tintWithColorRes(R.color.colorHitchhikeGray)
                    fragmentHitchhikingFilterTagsIconImageView
                        .setOnClickListener { filterViewCallback.showSuccess() }
                    fragmentHitchhikingFilterTagsTextView.text =
                        context.getString(R.string.tags_hitchhiking)
                    fragmentHitchhikingFilterTagsIconImageView.setImageResource(R.drawable.ic_arrow_right)
                } else {
                    // Builds the label in the fixed order passenger, cargo, parcel, regardless of
                    // the order of the words in dayText, matching by substring. The first label
                    // keeps the resource's casing and later ones follow a comma in lowercase. For
                    // example, text containing Package and Cargo gives the cargo string, then ",
                    // ", then the lowercased parcel string.
                    fragmentHitchhikingFilterTagsTextView.text = buildString {
                        if (tags.contains("Passenger")) {
                            append(context.getString(R.string.passenger))
                        }
                        if (tags.contains("Cargo")) {
                            // An empty builder means no label has been written yet, so no
                            // separator is needed.
                            if (this.toString().isEmpty()) {
                                append(context.getString(R.string.cargo))
                            } else {
                                append(", ")
                                append(context.getString(R.string.cargo).lowercase())
                            }
                        }

                        if (tags.contains("Package")) {
                            if (this.toString().isEmpty()) {
                                append(context.getString(R.string.parcel))
                            } else {
                                append(", ")
                                append(context.getString(R.string.parcel).lowercase())
                            }
                        }
                    }
                    fragmentHitchhikingFilterTagsTextView.setTextColor(
                        ContextCompat.getColor(context, R.color.colorGrey)
                    )
                    fragmentHitchhikingFilterTagsImageView.tintWithColorRes(R.color.colorPrimary)
                    fragmentHitchhikingFilterTagsIconImageView
                        .setOnClickListener { filterViewCallback.showDatePicker() }
                    fragmentHitchhikingFilterTagsIconImageView.setImageResource(R.drawable.ic_close_gray)

                }


                // The first component of dayTicket indexes MonthNames.monthResources and the
                // second is printed as a number; -1 in either marks an unset day. If either
                // component is null, this bind does not touch the day row.
                val day = filterViewState.dayTicket.first
                val month = filterViewState.dayTicket.second
                if (day != null && month != null) {
                    if (day == -1 || month == -1) {
                        fragmentHitchhikingFilterDayTextView.setTextColor(
                            ContextCompat.getColor(context, R.color.colorHitchhikeGray)
                        )
                        fragmentHitchhikingFilterDayTextView.text = context.getString(R.string.day_hitchhiking)

                        fragmentHitchhikingFilterDayImageView.tintWithColorRes(R.color.colorHitchhikeGray)
                        fragmentHitchhikingFilterDayIconImageView
                            .setOnClickListener {
                                with(filterViewCallback) {
                                    showOrigins()
                                }
                            }
                        fragmentHitchhikingFilterDayIconImageView.setImageResource(R.drawable.ic_arrow_right)
                    } else {
                        fragmentHitchhikingFilterDayTextView.setTextColor(
                            ContextCompat.getColor(context, R.color.colorGrey)
                        )
                        fragmentHitchhikingFilterDayImageView.tintWithColorRes(R.color.colorPrimary)
                        // The text is the second component, a space, then the month name string at
                        // index first, all lowercased. For example, dayTicket (2, 15) gives "15 "
                        // followed by the lowercased string at monthResources[2], so first must be
                        // a valid index into that array.
                        fragmentHitchhikingFilterDayTextView.text =
                            buildString {
                                append(month.toString())
                                append(" ")
                                append(
                                    context.getString(
                                        MonthNames.monthResources[day]
                                    )
                                )
                            }.lowercase()
                        fragmentHitchhikingFilterDayIconImageView.setOnClickListener { filterViewCallback.showLoading() }
                        fragmentHitchhikingFilterDayIconImageView.setImageResource(R.drawable.ic_close_gray)
                    }
                }
            }
        }
    }

    inner class DriverTicketViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * One animator per holder, reused by every bind whatever ticket the holder shows. It runs
         * a value from 0.8 to 1 over 300 ms with the fast-out-slow-in curve, and the listeners
         * added in bind decide what that value drives.
         */
        private val defaultShowAnimation: ValueAnimator = ValueAnimator.ofFloat(0.8f, 1f).apply {
            interpolator = FastOutSlowInInterpolator()
            duration = 300
        }

        /**
         * Fills every card field from the given TripOrder and then decides whether to run the show
         * animation for it.
         */
        fun bind(driverShortTicket: TripOrder) {
            with(itemView) {

                // The route is shown as origin and destination joined by " - ".
                itemDriversTicketAddressTextView.text =
                    "${driverShortTicket.origin} - ${driverShortTicket.destination}"

                itemDriversTicketTimeTextView.text =
                    driverShortTicket.desiredDateTime.formatLocalDateTime(itemView.context)

                itemDriversTicketCarTextView.text =
                    "${driverShortTicket.carInfo.brand} ${driverShortTicket.carInfo.model}"


                // Price and currency sign are joined with no space between them.
                itemDriversTicketPriceTextView.text =
                    "${driverShortTicket.cost.formatPrice()}$currencySign"

                // Tapping the card passes the bound TripOrder to onTicketClicked.
                itemDriversTicketConstraintLayout.setOnClickAction {
                    onTicketClicked(driverShortTicket)
                }

                // Each tag icon is shown or hidden on its own by a substring test on comment.
                // Every branch sets all three icons, so a recycled card keeps no icons from its
                // previous ticket, and a null comment hides all three.
                driverShortTicket.comment?.let { tags ->
                    if (tags.contains("Cargo")) {
                        itemDriversTicketCargoImageView.show()
                    } else {
                        itemDriversTicketCargoImageView.hideView()
                    }
                    if (tags.contains("Passenger")) {
                        itemDriversTicketPassengerImageView.show()
                    } else {
                        itemDriversTicketPassengerImageView.hideView()
                    }

                    if (tags.contains("Package")) {
                        itemDriversTicketPackageImageView.show()
                    } else {
                        itemDriversTicketPackageImageView.hideView()
                    }
                } ?: run {
                    itemDriversTicketCargoImageView.hideView()
                    itemDriversTicketPassengerImageView.hideView()
                    itemDriversTicketPackageImageView.hideView()
                }

                // Tickets already listed in ticketIds skip the animation. Both kinds of listener
                // are removed first because the animator is shared by every bind of this holder;
                // otherwise listeners tied to an earlier ticket would also receive this run.
                if (!ticketIds.contains(driverShortTicket.id)) {
                    defaultShowAnimation.removeAllUpdateListeners()
                    defaultShowAnimation.removeAllListeners()
                    defaultShowAnimation.addUpdateListener(ScaleAnimatorListener(this@DriverTicketViewHolder))
                    defaultShowAnimation.addListener(
                        FavoriteAnimatorListener(
                            this@TicketsAdapter,
                            driverShortTicket
                        )
                    )
                    defaultShowAnimation.start()
                }
            }
        }

        /**
         * Stops any running show animation and puts the card back at full scale; the card view is
         * null-checked before its scale is set.
         */
        fun resetCardScale() {
            defaultShowAnimation.cancel()
            itemView.itemDriversTicketCardView?.let { cardView ->
                cardView.scaleX = 1f
                cardView.scaleY = 1f
            }
        }
    }

    // Only stores the sign and notifies no rows, so cards already on screen keep the old suffix
    // until they are rebound.
    fun setCurrencySign(currencySign: String) {
        this.currencySign = currencySign
    }

    // Stores the new state and rebinds only position 0, so the ticket cards are not redrawn.
    fun setFilterViewState(filterViewState: HitchhikingFilterState) {
        this.filterViewState = filterViewState
        notifyItemChanged(0)
    }

}
