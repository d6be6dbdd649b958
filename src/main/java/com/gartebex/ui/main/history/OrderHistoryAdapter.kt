/*
 * Shows a list of short order summaries in a RecyclerView, with each row giving a status icon,
 * optional state text, the assigned car, the route addresses and the scheduled time. The caller
 * passes the whole list to submitHistory, which replaces the stored list and redraws every row.
 * onBindViewHolder hands each item to HistoryViewHolder.bind, together with the click callback
 * given to the constructor. Until the first submitHistory call the list is null, so the adapter
 * reports zero items.
 */
package com.gartebex.ui.main.history

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import com.gartebex.util.tintWithColorRes

import kotlinx.android.synthetic.main.item_history.view.*

class OrderHistoryAdapter(private val parameterizedAction: (ShortOrderInfo) -> Unit) : RecyclerView.Adapter<OrderHistoryAdapter.HistoryViewHolder>() {

    // Null until submitHistory runs; getItemCount, getItemId and onBindViewHolder each treat null
    // as an empty list.
    private var items: List<ShortOrderInfo>? = null

    fun submitHistory(historyList: List<ShortOrderInfo>) {
        this.items = historyList
        // A full refresh with no diffing, so every visible row is rebound after each submission.
        notifyDataSetChanged()
    }

    override fun getItemCount() = items?.size ?: 0
    // The order id serves as the row id, with 0 returned when no list is set.
    override fun getItemId(position: Int) = items?.get(position)?.id ?: 0L

    override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
        // With no list, binding returns early and the holder keeps whatever it showed before.
        holder.bind(items?.get(position) ?: return) { idem ->
            parameterizedAction(idem)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder {
        return HistoryViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_history, parent, false))
    }

    class HistoryViewHolder(item: View) : RecyclerView.ViewHolder(item) {

        // если все адреса в одном населённом пункте, показывать только улицы, если более одного пункта - то целиком полный адрес
        private fun hasDifferentNames(forOrder: ShortOrderInfo): Boolean {
            // With zero or one route point there is nothing to compare, so the result is false;
            // for names A, A, B it returns true at the third point.
            if (forOrder.route.size > 1) {
                val seq = forOrder.route.first()
                for (idem in forOrder.route) {
                    if (idem.administrativeComponent?.name != seq.administrativeComponent?.name) {
                        return true
                    }
                }
            }
            return false
        }

        fun bind(shortOrderInfo: ShortOrderInfo, onShortOrderInfo: (ShortOrderInfo) -> Unit) = with(itemView) {

            setOnClickAction { onShortOrderInfo(shortOrderInfo) }
            // A scheduled time in the future marks a pre-order, which swaps the state icon for the
            // clock drawable while still applying the state's tint.
            val isPreOrder = shortOrderInfo.time?.isInFuture() == true
            val orderState = OrderState.fromState(shortOrderInfo.state)
            itemOrderIconImageView.setImageResource(if (isPreOrder) R.drawable.ic_status_time_black48 else orderState.imageResource)
            itemOrderIconImageView.tintWithColorRes(orderState.tintImageId)
            val stateText = orderState.stateText
            // State text is shown only for orders without a time; any order that has a time hides
            // it.
            if (shortOrderInfo.time == null && stateText != null) {

                itemOrderStateTextView.show()
                itemOrderStateTextView.text = itemOrderStateTextView.context.getString(stateText)

            } else {
                itemOrderStateTextView.hideView()
            }

            // Hidden first so that a recycled row cannot keep a previous order's car; it is shown
            // again only when the assignee has a car.
            itemCarContLinearLayout.hideView()
            shortOrderInfo.assignee?.car?.let { assignedCar ->

                itemCarContLinearLayout.show()

                // a space separates each run of digits from each run of other characters
                itemRegNumTextView.text = assignedCar.regNum.toCharArray().let {

                    // Example: "A123BC77" becomes "A 123 BC 77". An empty registration number
                    // yields an empty string.
                    mutableListOf<Char>().also { newList ->

                        for (i in it.indices) {
                            if (i != it.lastIndex) {

                                newList.add(it[i])

                                if (it[i].isDigit() != it[i + 1].isDigit()) {

                                    newList.add(' ')
                                }

                            } else {
                                newList.add(it[i])
                            }
                        }

                    }.joinToString("")
                }

                // The label wins when present; otherwise brand and model are joined by a space.
                itemBrandTextView.text = assignedCar.label ?: "${assignedCar.brand} ${assignedCar.model}"
                itemColorTextView.text = assignedCar.color
            }

            // Cleared on every bind so that recycled rows do not pile up address views.
            itemOrderContLinearLayout.removeAllViews()
            with(shortOrderInfo.route) {
                if (size > 1) {

                    // Index 0 goes to itemOrdersOneAddressTextView below, so only the points from
                    // the second onward are inflated here, in route order.
                    for (entry in 1 until size) {

                        LayoutInflater.from(itemOrderContLinearLayout.context).inflate(R.layout.item_orders_addresses, itemOrderContLinearLayout, false).apply {

                            val addressTextView = findViewById<TextView>(R.id.addressListTextView)
                            // A blank chosen text falls back to the point_to_maps string.
                            addressTextView.text = if (hasDifferentNames(shortOrderInfo)) {
                                get(entry).fullAddress
                            } else {
                                get(entry).displayName
                            }.ifBlank { addressTextView.context.getString(R.string.point_to_maps) }

                            itemView.itemOrderContLinearLayout.addView(this)
                        }
                    }
                }
            }

            if (shortOrderInfo.route.isNotEmpty()) {
                itemOrdersOneAddressTextView.text = shortOrderInfo.route.first().let { address ->

                    if (hasDifferentNames(shortOrderInfo)) {
                        address.fullAddress
                    } else {
                        address.displayName
                    }.ifBlank { itemView.context.getString(R.string.point_to_maps) }
                }
            } else {
                // Cleared for an empty route so that a recycled row does not keep an old address.
                itemOrdersOneAddressTextView.text = ""
            }

            shortOrderInfo.time?.let { time ->

                val address = time.formatDateAndTime(itemView.context)
                // Both parts of the pair are cast to String and joined with a line break, with the
                // date above the time.
                val addressDate = address.first as String
                val addressTime = address.second as String
                val concatAddress = StringBuilder().append(addressDate).append("\n").append(addressTime).toString()

                itemTimeTextView.visibility = View.VISIBLE
                itemTimeTextView.text = concatAddress

            } ?: run {
                // GONE rather than INVISIBLE, so a row without a time takes no space for it.
                itemTimeTextView.visibility = View.GONE
            }
        }
    }
}
