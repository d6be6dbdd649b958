/*
 * Shows bonus transactions as RecyclerView rows. Each row has an icon and label chosen from the
 * transaction type code, a formatted date, and the amount in either a plus or a minus column. The
 * list only grows: each setTransactions call appends the given page and redraws every row. This
 * matches the presenter delivering history in successive pages.
 */
package com.gartebex.ui.main.bonuses.typeVip.bonusHistory

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gartebex.TransactionType
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.model.BonusTransaction
import com.gartebex.util.hideView
import com.gartebex.util.show
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import java.math.BigDecimal

class TransactionHistoryAdapter : RecyclerView.Adapter<TransactionHistoryAdapter.TransactionViewHolder>() {

    private val transactions = ArrayList<BonusTransaction>()

    fun setTransactions(transactionList: ArrayList<BonusTransaction>) {
        // Appends instead of replacing, then rebinds the whole list through notifyDataSetChanged.
        transactions.addAll(transactionList)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = transactions.size

    override fun onBindViewHolder(holder: TransactionViewHolder, position: Int) {
        val transaction = transactions[position]
        val view = holder.itemView
        // Maps the server's transaction code to its display type
        val type = when (transaction.typeId) {
            11 -> TransactionType.PLUS_FOR_RIDE_TO_CLIENT
            12 -> TransactionType.PLUS_FOR_RIDE_TO_DRIVER
            13 -> TransactionType.PLUS_FOR_RIDE_TO_CLIENT_FROM_FRIEND
            14 -> TransactionType.PLUS_FOR_RIDE_TO_DRIVER_FROM_FRIEND
            23 -> TransactionType.MINUS_FOR_RIDE
            24 -> TransactionType.PLUS_AT_THE_DISCRETION_TAXI_SERVICE
            25 -> TransactionType.MINUS_AT_THE_DISCRETION_TAXI_SERVICE
            26 -> TransactionType.FINE_FOR_DENIED_RIDE
            else -> TransactionType.UNDEFINE
        }
        // Any code not listed falls back to UNDEFINE, so every row still gets an icon and a
        // message.
        view.findViewById<ImageView>(R.id.rowHistoryTransactionImageView).setImageResource(type.iconId)
        // If the date cannot be parsed or formatted, the date text is left empty instead of
        // throwing during binding.
        view.findViewById<TextView>(R.id.rowHistoryTransactionDateTextView).text =
            runCatching { DateTimeFormat.forPattern(TIME_PATTERN).print(DateTime(transaction.date)) }.getOrDefault("")
        view.findViewById<TextView>(R.id.rowHistoryTransactionTypeTextView).setText(type.messageId)

        // Only strictly positive amounts go to the plus column, with a leading +. Zero and
        // negative amounts go to the minus column as BigDecimal prints them, so 0 shows as 0 and
        // -5 as -5. Both branches set all four views' visibility because a recycled row may still
        // show the other branch's state.
        if (transaction.amount > BigDecimal(0)) {
            view.findViewById<TextView>(R.id.rowHistoryTransactionPlusTextView).text = "+${transaction.amount}"
            view.findViewById<TextView>(R.id.rowHistoryTransactionMinusTextView).hideView()
            view.findViewById<ImageView>(R.id.rowHistoryTransactionMinusView).hideView()
            view.findViewById<TextView>(R.id.rowHistoryTransactionPlusTextView).show()
            view.findViewById<ImageView>(R.id.rowHistoryTransactionPlusView).show()
        } else {
            view.findViewById<TextView>(R.id.rowHistoryTransactionMinusTextView).text = transaction.amount.toString()
            view.findViewById<TextView>(R.id.rowHistoryTransactionPlusTextView).hideView()
            view.findViewById<ImageView>(R.id.rowHistoryTransactionPlusView).hideView()
            view.findViewById<TextView>(R.id.rowHistoryTransactionMinusTextView).show()
            view.findViewById<ImageView>(R.id.rowHistoryTransactionMinusView).show()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = TransactionViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_history_transaction_row, parent, false)
    )

    class TransactionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    companion object {
        // Day of month, full month name, then 24-hour time with seconds. Joda uses the default
        // locale for the month name.
        private const val TIME_PATTERN = "d MMMM HH:mm:ss"
    }
}
