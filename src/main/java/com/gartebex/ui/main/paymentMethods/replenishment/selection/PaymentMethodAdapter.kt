/*
 * Shows the replenishment payment methods as a RecyclerView list followed by one extra row for
 * adding a new method. The owner supplies the list and two callbacks, and moves the highlight
 * through setSelectedPosition. The adapter never changes the list itself. Each bind picks the row
 * kind from the position. Default rows draw themselves highlighted when their position equals the
 * selected one. Card rows send clicks back with their own method, and the add row sends clicks to
 * the add callback.
 */
package com.gartebex.ui.main.paymentMethods.replenishment.selection

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.mapping.CardPaymentMethod
import com.gartebex.mapping.PaymentMethod
import com.gartebex.util.hideView
import com.gartebex.util.setOnClickAction
import kotlinx.android.synthetic.main.item_payment_method_add_row.view.*
import kotlinx.android.synthetic.main.item_payment_method_default_row.view.*

class PaymentMethodAdapter(
    private val paymentMethodList: List<PaymentMethod>,
    private val selectReplenishmentMethodClickListener: (PaymentMethod) -> Unit,
    private val addNewReplenishmentMethodClickListener: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Starts at 0, so the first method is drawn highlighted before any call to
    // setSelectedPosition.
    private var selectedPosition = 0

    fun setSelectedPosition(position: Int) {
        val oldSelectedPosition = selectedPosition
        selectedPosition = position
        // Both the old and the new row are rebound, so the old highlight is cleared and the new
        // one is drawn. For example, moving from 2 to 0 rebinds rows 2 and 0.
        notifyItemChanged(oldSelectedPosition)
        notifyItemChanged(selectedPosition)
    }

    // One row after the methods holds the add button. So 3 methods give 4 rows, and an empty list
    // still shows the add row.
    override fun getItemCount(): Int = paymentMethodList.size + 1

    override fun getItemViewType(position: Int) =
        when (position) {
            // Only the position just past the last method is the add row. With 3 methods, position
            // 3 is ROW_ADD and positions 0 to 2 are ROW_DEFAULT.
            paymentMethodList.size -> ROW_ADD
            else -> ROW_DEFAULT
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val isSelectedPosition = selectedPosition == position
        // The casts rely on onCreateViewHolder building the holder type that getItemViewType
        // reports for this position.
        if (getItemViewType(position) == ROW_ADD) {
            (holder as AddRowViewHolder).bind(addNewReplenishmentMethodClickListener)
        } else {
            (holder as DefaultRowViewHolder).bind(
                paymentMethodList[position],
                selectReplenishmentMethodClickListener,
                isSelectedPosition
            )
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder = when (viewType) {
        ROW_ADD -> {
            val inflate: View = LayoutInflater.from(parent.context).inflate(
                R.layout.item_payment_method_add_row,
                parent,
                false
            )
            AddRowViewHolder(inflate)
        }
        else -> {
            val inflate: View = LayoutInflater.from(parent.context).inflate(
                R.layout.item_payment_method_default_row,
                parent,
                false
            )
            DefaultRowViewHolder(inflate)
        }
    }

    class AddRowViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(clickListener: () -> Unit) {
            val addPaymentMethodAddView = itemView.addPaymentMethodAddView
            addPaymentMethodAddView.setOnClickAction(ActionClickListener(clickListener))
        }
    }


    class DefaultRowViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(
            typePaymentMethod: PaymentMethod,
            clickListener: (PaymentMethod) -> Unit,
            isSelectedPosition: Boolean
        ) {
            itemView.run {
                // Both image views get the selected state, and the two text views switch between
                // the primary and dark text colours below.
                rowPaymentMethodSelectImageView.isSelected = isSelectedPosition
                rowPaymentMethodIconImageView.isSelected = isSelectedPosition
                if (isSelectedPosition) {
                    rowPaymentMethodNameTextView.setTextColor(
                        ContextCompat.getColor(
                            rowPaymentMethodNameTextView.context,
                            R.color.colorPrimary
                        )
                    )
                    rowPaymentMethodBalanceTextView.setTextColor(
                        ContextCompat.getColor(
                            rowPaymentMethodNameTextView.context,
                            R.color.colorPrimary
                        )
                    )
                } else {
                    rowPaymentMethodNameTextView.setTextColor(
                        ContextCompat.getColor(
                            rowPaymentMethodNameTextView.context,
                            R.color.colorTextDark
                        )
                    )
                    rowPaymentMethodBalanceTextView.setTextColor(
                        ContextCompat.getColor(
                            rowPaymentMethodNameTextView.context,
                            R.color.colorTextDark
                        )
                    )
                }

                // Icon, title and click handling are set only for card methods; other method types
                // get only the selection state and colours.
                if (typePaymentMethod is CardPaymentMethod) {
                    rowPaymentMethodIconImageView.setImageResource(typePaymentMethod.iconRes)

                    val cardMethodText = "${typePaymentMethod.cardTitle} ${typePaymentMethod.cardNumber}"
                    rowPaymentMethodNameTextView.text = cardMethodText
                    // Cards hide the balance line, so the row shows just the card title and
                    // number.
                    rowPaymentMethodBalanceTextView.hideView()
                    rowPaymentMethodLinearLayout.setOnClickAction(
                        RowClickListener(
                            clickListener,
                            typePaymentMethod
                        )
                    )
                }
            }
        }
    }

    companion object {
        const val ROW_DEFAULT = 1
        const val ROW_ADD = 2
    }
}
