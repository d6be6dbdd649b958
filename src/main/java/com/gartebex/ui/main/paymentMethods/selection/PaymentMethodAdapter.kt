/*
 * Shows a fixed list of payment methods in a RecyclerView using three row layouts: a default row,
 * a debt row for an OtherPaymentMethod with a negative balance, and a contractor row for a
 * ResourcePaymentMethod. getItemViewType picks the type, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder recomputes the type, casts the holder to match and fills it. A
 * single selectedPosition drives highlighting in default and contractor rows, and
 * setSelectedPosition rebinds only the affected rows. Taps pass the row's method to clickListener;
 * in debt rows only the pay-for-debt text does this.
 */
package com.gartebex.ui.main.paymentMethods.selection

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.mapping.CardPaymentMethod
import com.gartebex.mapping.NamedPaymentMethod
import com.gartebex.mapping.OtherPaymentMethod
import com.gartebex.mapping.PaymentMethod
import com.gartebex.mapping.ResourcePaymentMethod
import com.gartebex.util.hideView
import com.gartebex.util.setOnClickAction
import com.gartebex.util.show
import kotlinx.android.synthetic.main.item_payment_method_contractor_row.view.*
import kotlinx.android.synthetic.main.item_payment_method_default_row.view.*
import kotlinx.android.synthetic.main.item_payment_method_in_debt_row.view.*

class PaymentMethodAdapter(
    private val paymentMethodList: List<PaymentMethod>,
    private val clickListener: (PaymentMethod) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Starts at 0, so the first row is drawn as selected until setSelectedPosition is called.
    private var selectedPosition = 0

    fun setSelectedPosition(position: Int) {
        // The old index is read before it is overwritten so both rows rebind; moving from 0 to 2
        // rebinds rows 0 and 2 only. Passing the current index notifies that row twice.
        val previousPosition = selectedPosition

        selectedPosition = position

        notifyItemChanged(previousPosition)
        notifyItemChanged(position)
    }

    // The holders carry no fields; their views are reached through synthetic properties on
    // itemView.
    class ContractorRowHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    class DefaultRowHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    class InDebtRowHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getItemCount(): Int {
        return paymentMethodList.size
    }

    // 1 - default row, 2 - negative balance (debt) row, 3 - contractor row
    override fun getItemViewType(position: Int): Int {
        val paymentMethod = paymentMethodList[position]

        // The debt check uses only the sign: a balance of -50 gives 2, while 0 or 120 gives 1.
        // Types other than these two fall to the default row.
        return if (paymentMethod is OtherPaymentMethod) {
            if (paymentMethod.balance < 0) 2 else 1
        } else if (paymentMethod is ResourcePaymentMethod) {
            3
        } else {
            1
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only the contractor and default branches use this; debt rows ignore selection.
        val isSelected = selectedPosition == position

        when (getItemViewType(position)) {
            2 -> {
                // Type 2 comes only from an OtherPaymentMethod, so this cast matches the item.
                val paymentMethod: OtherPaymentMethod = paymentMethodList[position] as OtherPaymentMethod

                val clickListener = clickListener

                (holder as InDebtRowHolder).itemView.apply {
                        rowPaymentMethodInDebtIconImageView.setImageResource(paymentMethod.iconRes)

                        rowPaymentMethodInDebtTitleTextView.text = paymentMethod.title(resources)
                        rowPaymentMethodInDebtDescriptionTextView.text = paymentMethod.description(resources)
                        rowPaymentMethodInDebtBalanceTextView.text = paymentMethod.balanceTitle(resources)
                        // Appends the negated balance and the ruble sign to the title set just
                        // above, so a balance of -150 shows as the title followed by "150₽".
                        rowPaymentMethodInDebtBalanceTextView.text = "${rowPaymentMethodInDebtBalanceTextView.text} ${-paymentMethod.balance}\u20BD"

                        // Only this text view reports the tap; the rest of the debt row takes no
                        // click here.
                        rowPaymentMethodInDebtPayForDebtTextView.setOnClickAction { clickListener(paymentMethod) }
                    }
            }
            3 -> {
                val paymentMethod: PaymentMethod = paymentMethodList[position]

                val clickListener = clickListener

                (holder as ContractorRowHolder).itemView.apply {
                    rowContractorSelectImageView.isSelected = isSelected
                    rowContractorIconImageView.isSelected = isSelected

                    // Both colours are set explicitly because holders are recycled; without the
                    // else branch, a reused row would keep the highlight colour.
                    if (isSelected) {
                        rowContractorNameTextView.setTextColor(ContextCompat.getColor(rowContractorNameTextView.context, R.color.colorPrimary))
                        rowContractorAdditionalTextView.setTextColor(ContextCompat.getColor(rowContractorAdditionalTextView.context, R.color.colorPrimary))
                    } else {
                        rowContractorNameTextView.setTextColor(ContextCompat.getColor(rowContractorNameTextView.context, R.color.colorTextDark))
                        rowContractorAdditionalTextView.setTextColor(ContextCompat.getColor(rowContractorAdditionalTextView.context, R.color.colorTextDark))
                    }

                    // Type 3 comes only from a ResourcePaymentMethod, so this cast matches and
                    // also smart-casts paymentMethod for the name and info lines below.
                    rowContractorIconImageView.setImageResource((paymentMethod as ResourcePaymentMethod).iconRes)

                    rowContractorNameTextView.text = paymentMethod.name
                    rowContractorAdditionalTextView.text = paymentMethod.additionalInfo()

                    rowContractorLinearLayout.setOnClickAction { clickListener(paymentMethod) }
                }
            }
            else -> {
                val paymentMethod: PaymentMethod = paymentMethodList[position]

                val clickListener = clickListener

                (holder as DefaultRowHolder).itemView.apply {
                    rowPaymentMethodSelectImageView.isSelected = isSelected
                    rowPaymentMethodIconImageView.isSelected = isSelected

                    if (isSelected) {
                        rowPaymentMethodNameTextView.setTextColor(ContextCompat.getColor(rowPaymentMethodNameTextView.context, R.color.colorPrimary))
                        // Takes its context from the name view, which belongs to the same row as
                        // the balance view.
                        rowPaymentMethodBalanceTextView.setTextColor(ContextCompat.getColor(rowPaymentMethodNameTextView.context, R.color.colorPrimary))
                    } else {
                        rowPaymentMethodNameTextView.setTextColor(ContextCompat.getColor(rowPaymentMethodNameTextView.context, R.color.colorTextDark))
                        rowPaymentMethodBalanceTextView.setTextColor(ContextCompat.getColor(rowPaymentMethodNameTextView.context, R.color.colorTextDark))
                    }

                    // The branch is picked by runtime type; each branch sets the icon, the label
                    // and the balance visibility, because a recycled row may still hold another
                    // method's state.
                    if (paymentMethod is NamedPaymentMethod) {
                        rowPaymentMethodIconImageView.setImageResource(paymentMethod.iconRes)

                        rowPaymentMethodNameTextView.text = paymentMethod.title(resources)

                        rowPaymentMethodBalanceTextView.hideView()

                        rowPaymentMethodLinearLayout.setOnClickAction { clickListener(paymentMethod) }
                    } else if (paymentMethod is OtherPaymentMethod) {
                        rowPaymentMethodIconImageView.setImageResource(paymentMethod.iconRes)

                        rowPaymentMethodNameTextView.text = paymentMethod.title(resources)

                        rowPaymentMethodBalanceTextView.show()

                        // Only balances of zero or more reach this row, since negative ones go to
                        // the debt row; a balance of 200 shows as "200₽".
                        rowPaymentMethodBalanceTextView.text = "${paymentMethod.balance}\u20BD"

                        rowPaymentMethodLinearLayout.setOnClickAction { clickListener(paymentMethod) }
                    } else if (paymentMethod is CardPaymentMethod) {
                        rowPaymentMethodIconImageView.setImageResource(paymentMethod.iconRes)

                        // The label is the card title and the card number joined by one space.
                        rowPaymentMethodNameTextView.text = "${paymentMethod.cardTitle} ${paymentMethod.cardNumber}"

                        rowPaymentMethodBalanceTextView.hideView()

                        rowPaymentMethodLinearLayout.setOnClickAction { clickListener(paymentMethod) }
                    }
                }
            }
        }
    }

    // Any unknown type falls to the default layout. Views are inflated with attachToRoot false
    // because RecyclerView attaches them itself.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType) {
            2 -> {
                val view: View = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_payment_method_in_debt_row,
                    parent,
                    false
                )

                InDebtRowHolder(view)
            }
            3 -> {
                val view: View = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_payment_method_contractor_row,
                    parent,
                    false
                )

                ContractorRowHolder(view)
            }
            else -> {
                val view: View = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_payment_method_default_row,
                    parent,
                    false
                )

                DefaultRowHolder(view)
            }
        }
    }
}
