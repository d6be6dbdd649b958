/*
 * Binds a fixed list of short order summaries into RecyclerView rows that all share one item
 * layout. onCreateViewHolder inflates a row, and onBindViewHolder looks up each child view by id
 * on every bind, then fills in the status icon, state text, car block, address list and time. Rows
 * are recycled, so each bind overwrites or hides whatever an earlier item left behind. A tap on a
 * row goes through OrderItemClickHandler, which wraps the supplied callback and that row's item.
 */
package com.gartebex.ui.main.ordersList

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gartebex.OrderState
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.model.ShortOrderInfo
import com.gartebex.util.formatDateAndTime
import com.gartebex.util.hideView
import com.gartebex.util.isInFuture
import com.gartebex.util.setOnClickAction
import com.gartebex.util.show

class OrdersListAdapter(
        private val orders: List<ShortOrderInfo>,
        private val onOrderClick: (ShortOrderInfo) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    override fun getItemCount() = orders.size


    /**
     * The cast holds because onCreateViewHolder only ever creates ShortOrderViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, index: Int) {
        (holder as ShortOrderViewHolder).run {
            val item = orders[index]
            val shortCallback: (ShortOrderInfo) -> Unit = { onOrderClick(it) }
            itemView.setOnClickAction(OrderItemClickHandler(shortCallback , item))
            val state = OrderState.fromId(item.state)

            // A created order whose time is still in the future gets the clock icon. Every other
            // order uses its state's own image.
            itemView.findViewById<ImageView>(R.id.itemOrderIconImageView)!!.setImageResource(
                    if (item.time != null && item.time.isInFuture() && item.state == OrderState.CREATE.stateId)
                        R.drawable.ic_status_time_black48 else state.imageResource
            )

            // A CREATE order uses car_time_assigned when it has a time or when its state has no
            // text. For example, CREATE with a null time and a non-null stateText falls through to
            // stateText. Any other state always uses its stateText, which may be null.
            val stateStringRes = if (item.time != null || state.stateText == null) {
                if (item.state == OrderState.CREATE.stateId)
                    R.string.car_time_assigned
                else state.stateText
            } else state.stateText

            itemView.findViewById<TextView>(R.id.itemOrderStateTextView)!!.apply {
                // A null resource hides the state view. Otherwise the view is shown again, in case
                // a recycled row had hidden it.
                stateStringRes?.let { show(); text = context.getString(it) } ?: hideView()
            }


            item.assignee?.car?.apply {
                itemView.findViewById<LinearLayout>(R.id.itemCarContLinearLayout)!!.show()

                // Separate letter and digit groups of the registration number with spaces
                itemView.findViewById<TextView>(R.id.itemRegNumTextView)!!.text = buildString {
                    // A space goes in wherever the digit/non-digit kind changes, so "A123BC77"
                    // becomes "A 123 BC 77".
                    regNum.forEachIndexed { ind, c ->
                        if (ind != 0 && (c.isDigit() xor regNum[ind - 1].isDigit())) {
                            append(" ")
                        }
                        append(c)
                    }
                }
                // A non-null label wins. Otherwise brand and model are joined with a space.
                itemView.findViewById<TextView>(R.id.itemBrandTextView)!!.text = label
                        ?: "$brand $model"

                itemView.findViewById<TextView>(R.id.itemColorTextView)!!.text = color
            } ?: itemView.findViewById<LinearLayout>(R.id.itemCarContLinearLayout)!!.hideView()

            itemView.findViewById<LinearLayout>(R.id.itemOrderContLinearLayout)!!.run {
                // The row may be recycled, so the addresses of the previous item are cleared
                // before new ones are added.
                removeAllViews()
                val routes = item.route
                // Starts at index 1 because the first point goes into
                // itemOrdersOneAddressTextView. A route of zero or one points adds no rows here.
                for (i in 1 until routes.size) {
                    val container = LayoutInflater.from(context).inflate(
                            R.layout.item_orders_addresses, this, false
                    )

                    container.findViewById<TextView>(R.id.addressListTextView)!!.apply {
                        // A blank display name falls back to the point_to_maps string.
                        text = if (routes[i].displayName.isNotBlank()) routes[i].displayName else
                            context.getString(R.string.point_to_maps)
                    }

                    addView(container)
                }
            }

            // An empty route clears the text so a recycled row does not keep the old address.
            if (item.route.isNotEmpty()) {
                itemView.findViewById<TextView>(R.id.itemOrdersOneAddressTextView)!!.text = item.route.first().displayName
            } else {
                itemView.findViewById<TextView>(R.id.itemOrdersOneAddressTextView)!!.text = ""
            }


            // Hidden first, then shown only for CREATE or RESERVED orders that have a time.
            itemView.findViewById<TextView>(R.id.itemTimeTextView)!!.hideView()
            if (item.state == OrderState.CREATE.stateId || item.state == OrderState.RESERVED.stateId) {
                val time = item.time


                if (time != null)
                    itemView.findViewById<TextView>(R.id.itemTimeTextView)!!
                            .apply {
                                show()
                                val formatServerTime = time.formatDateAndTime(context)
                                // formatDateAndTime returns a pair, and its two parts are shown on
                                // separate lines.
                                text = "${formatServerTime.first}\n${formatServerTime.second}"
                            }

            }
        }
    }

    /**
     * The view type p1 is ignored because there is a single row type.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, p1: Int): RecyclerView.ViewHolder {
        return ShortOrderViewHolder(LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.item_short_order_info, viewGroup, false))
    }

    class ShortOrderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
