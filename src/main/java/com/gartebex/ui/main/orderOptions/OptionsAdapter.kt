/*
 * Lists order options as rows, each with a name, a formatted value, a unit sign and an on/off
 * switch. The adapter inflates the same layout for every row and binds each option through
 * OptionViewHolder. Toggling a row's switch reports the option id and its new state through the
 * onOptionChecked lambda passed to the constructor. Fixed options show their state, but the switch
 * is disabled and no listeners are attached.
 */
package com.gartebex.ui.main.orderOptions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.model.OrderOption
import com.gartebex.util.setOnClickAction
import com.suke.widget.SwitchButton
import kotlinx.android.synthetic.main.view_raw_options.view.*
import java.math.BigDecimal
import java.math.RoundingMode

class OptionsAdapter(
    items: List<OrderOption>,
    private val sign: String,
    private val onOptionChecked: (Long, Boolean) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var options = items

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.view_raw_options, parent, false)
        return OptionViewHolder(view, sign, onOptionChecked)
    }

    /**
     * Each position gets its own view type, so a holder is only ever rebound to the row it was
     * created for. This keeps each row's click and switch listeners tied to its option.
     */
    override fun getItemViewType(position: Int): Int = position

    override fun getItemCount(): Int = options.size

    override fun getItemId(position: Int): Long {
        return options[position].id
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) = (holder as OptionViewHolder).bind(options[position])

    class OptionViewHolder(
        itemView: View,
        private val sign: String,
        private val onOptionChecked: (Long, Boolean) -> Unit
    ) : RecyclerView.ViewHolder(itemView) {

        fun bind(option: OrderOption) {
            val name = option.name
            val unit = option.unit
            // Whole values are shown without decimals, others with two
            val digitCount =
                if (option.value - option.value.toInt() == 0f) {
                    0
                } else {
                    2
                }
            // HALF_UP scaling turns 150.0 into "150" and 12.5 into "12.50".
            val value = BigDecimal(option.value.toDouble())
                .setScale(digitCount, RoundingMode.HALF_UP)
                .toString()
            val valueTextView = itemView.valueCostOptionTextView
            val switcher = itemView.switcherOptionDefSwitch
            itemView.nameOptionTextView.text = name
            valueTextView.text = value
            // Percent options show "%", and every other unit shows the sign passed to the adapter.
            itemView.signOptionTextView.text =
                if ("percent" == unit) "%" else sign
            // On the first bind, isChecked is set before any listener is attached, so the initial
            // state is not reported back.
            switcher.isChecked = option.checked
            switcher.isEnabled = !option.fixed

            if (!option.fixed) {
                // Tapping anywhere on the row toggles the switch, and the toggle then fires the
                // switch listener below.
                itemView.setOnClickAction { switcher.toggle() }
                switcher.setOnCheckedChangeListener(RangeOptionsSwitchListener(this, option))
            }
        }

        // Reports this option's id with each switch change through the holder's lambda.
        private class RangeOptionsSwitchListener(
            private val holder: OptionViewHolder,
            private val option: OrderOption
        ) : SwitchButton.OnCheckedChangeListener {

            override fun onCheckedChanged(
                view: SwitchButton,
                isChecked: Boolean
            ) = holder.onOptionChecked(option.id, isChecked)

        }
    }
}
