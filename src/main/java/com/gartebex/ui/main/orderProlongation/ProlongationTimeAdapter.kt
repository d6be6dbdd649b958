/*
 * Shows every MinutesInterval value as a tappable duration card in a snapping RecyclerView and
 * reports choices through two callbacks. A tap highlights the card and passes its position to the
 * click callback. The minutes callback fires only when the tapped card was already highlighted.
 * Position 0 is highlighted automatically on its first bind. The highlight lives on the item view
 * objects, not on adapter positions.
 */
package com.gartebex.ui.main.orderProlongation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.gartebex.MinutesInterval
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.util.setOnClickAction

class ProlongationTimeAdapter(
    private val prolongationTimeSelectedListener: (Int) -> Unit,
    private val onItemClickListener: (Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Makes the automatic highlight of position 0 happen once per adapter, not on every rebind.
     */
    private var autoSelectDone = false

    private var selectedView: View? = null
    private var previouslySelectedView: View? = null

    private val snapHelper = LinearSnapHelper()

    /**
     * Holds one flag per interval, with index 0 starting true; with four intervals,
     * updateSelection(2, 0) gives [false, false, true, false].
     */
    private var selectionStates: MutableList<Boolean> = ArrayList<Boolean>(MinutesInterval.values().size).apply {
        repeat(MinutesInterval.values().size) {
            add(false)
        }
        // This guard stops an empty enum from throwing on index 0.
        if (size > 0) this[0] = true
    }

    override fun getItemCount(): Int = MinutesInterval.values().size

    fun attachSnapHelper(recyclerView: RecyclerView?) {
        snapHelper.attachToRecyclerView(recyclerView)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * onCreateViewHolder always creates a TimeViewHolder, so the cast holds; the minutes come from
     * the interval's type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as TimeViewHolder).bind(
            minutes = MinutesInterval.values()[position].type,
            position = position,
            callback = prolongationTimeSelectedListener
        )
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return TimeViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_prolongation_time,
                parent,
                false
            )
        )
    }

    private fun selectView(view: View?) {
        selectedView = view
        // Selecting the same view object again changes nothing, so no colours flip back.
        if (previouslySelectedView != selectedView) {
            selectedView?.apply {
                findViewById<FrameLayout>(R.id.prolongationDurationView)!!.isSelected = true

                findViewById<FrameLayout>(R.id.prolongationDurationView)!!
                    .setBackgroundResource(R.drawable.bg_f_prolongation_primary)

                findViewById<TextView>(R.id.prolongationDurationLabelTextView)!!
                    .setTextColor(
                        ContextCompat.getColor(context, R.color.colorPrimary)
                    )

                findViewById<TextView>(R.id.prolongationDurationTextView)!!
                    .setTextColor(
                        ContextCompat.getColor(context, R.color.colorPrimary)
                    )
            }

            // The earlier card returns to the plain background and dark text; it is null on the
            // first selection.
            previouslySelectedView?.apply {
                findViewById<FrameLayout>(R.id.prolongationDurationView)!!.isSelected = false

                findViewById<FrameLayout>(R.id.prolongationDurationView)!!
                    .setBackgroundResource(R.drawable.bg_f_prolongation)

                findViewById<TextView>(R.id.prolongationDurationLabelTextView)!!
                    .setTextColor(
                        ContextCompat.getColor(context, R.color.colorTextDark)
                    )

                findViewById<TextView>(R.id.prolongationDurationTextView)!!
                    .setTextColor(
                        ContextCompat.getColor(context, R.color.colorTextDark)
                    )
            }

            previouslySelectedView = selectedView
        }
    }

    private fun updateSelection(selected: Int, prev: Int) {
        // prev is cleared before selected is set, so equal indexes end up true.
        selectionStates[prev] = false
        selectionStates[selected] = true
    }

    inner class TimeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(minutes: Int, position: Int, callback: (Int) -> Unit) {
            itemView.findViewById<TextView>(R.id.prolongationDurationTextView)!!.text =
                "$minutes ${itemView.context.getString(R.string.minutes_reduced)}"

            // Auto-selection also reports position 0 to onItemClickListener.
            if (position == 0 && !autoSelectDone) {
                selectItem(minutes, position, itemView)
                autoSelectDone = true
            }

            val view = itemView
            itemView.findViewById<FrameLayout>(R.id.prolongationDurationView)!!.setOnClickAction {
                selectItem(minutes, position, view)
            }
        }

        private fun selectItem(
            minutes: Int,
            position: Int,
            view: View
        ) {
            updateSelection(position, 0)
            // This check runs before selectView marks this card, so a first tap only highlights
            // the card and a second tap on it reports its minutes.
            if (itemView.findViewById<FrameLayout>(R.id.prolongationDurationView)!!.isSelected) {
                prolongationTimeSelectedListener(minutes)
            }
            selectView(view)

            // The position is reported on every tap, whether or not the minutes callback fired.
            onItemClickListener(position)
        }
    }

}
