/*
 * Binds tariffs and their estimates to item views and tracks which position is selected.
 * selectPosition posts TariffHolderState payloads, which TariffItemAnimator turns into an in-place
 * restyle, and then reports the tariff id to the selection listener. Full rebinds compute the same
 * styling from selectedPosition. Each bound view is tagged with its tariff id, which the recycler
 * reads to track visible tariffs.
 */
package com.gartebex.ui.customView.tariffsRecycler

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.countdown.VehicleIcons
import com.gartebex.model.EstimationOrder
import com.gartebex.model.Tariff
import com.gartebex.util.hideView
import com.gartebex.util.show

class TariffsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val tariffs = arrayListOf<Tariff>()
    /**
     * Latest estimates keyed by tariff id, replaced as a whole by setEstimates.
     */
    private val estimates = mutableMapOf<Long, EstimationOrder>()

    /**
     * Starts at 0 and is reset to 0 by setTariffs only when it falls outside the new list.
     */
    var selectedPosition: Int = 0

    var selectionListener: SelectionListener? = null
    var positionListener: PositionListener? = null

    var currencySign = ""
    var priceFrom = ""

    fun findTariff(id: Long): Tariff? {
        return tariffs.firstOrNull { it.id == id }
    }

    /**
     * getItemId indexes the list directly, so this needs a non-empty tariff list.
     */
    fun getSelectedItemId(): Long {
        return getItemId(selectedPosition)
    }

    fun selectPosition(position: Int, userAction: Boolean) {
        // Out-of-range positions are ignored; for a list of 3, position 3 returns here.
        if (tariffs.size <= position) return
        if(tariffs.isEmpty()) {
            selectedPosition = position
            return
        }

        // When the selection moves, say from 0 to 2, item 0 gets Unselected and item 2 gets
        // Selected; selecting the same position again only restyles it as selected.
        if (selectedPosition != position) {
            notifyItemChanged(selectedPosition, TariffHolderState.Unselected)
            notifyItemChanged(position, TariffHolderState.Selected)
        } else {
            notifyItemChanged(position, TariffHolderState.Selected)
        }

        selectedPosition = position
        // The listener fires on every accepted call, including a repeat of the current position.
        selectionListener?.onSelectionChanged(tariffs[position].id, userAction)
    }

    fun setTariffs(tariffs: List<Tariff>) {
        this.tariffs.clear()
        this.tariffs.addAll(tariffs)
        // For example, with position 4 selected and a new list of 3 tariffs, the selection goes to
        // 0.
        if (selectedPosition >= this.tariffs.size) selectedPosition = 0

        notifyDataSetChanged()
    }

    fun setEstimates(tariffToEstimateMap: Map<Long, EstimationOrder>) {
        this.estimates.clear()
        this.estimates.putAll(tariffToEstimateMap)

        notifyDataSetChanged()
    }

    override fun getItemCount() = tariffs.size

    /**
     * Item ids are the tariff ids, so the position must lie within the list.
     */
    override fun getItemId(position: Int): Long {
        return tariffs[position].id
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return TariffViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_tariff, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as TariffViewHolder).bind(tariffs[position], estimates[tariffs[position].id])
    }

    /**
     * Child views are looked up by id on every call, so item_tariff must contain each of them or
     * the non-null assertions throw.
     */
    inner class TariffViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private fun setTextColors(@ColorRes colorRes: Int) {
            val tariffNameTextView = itemView.findViewById<TextView>(R.id.tariffNameTextView)
            val tariffCostTextView = itemView.findViewById<TextView>(R.id.tariffCostTextView)
            val tariffSubmissionTimeTextView = itemView.findViewById<TextView>(R.id.tariffSubmissionTimeTextView)

            val color = ContextCompat.getColor(itemView.context, colorRes)

            tariffNameTextView!!.setTextColor(color)
            tariffCostTextView!!.setTextColor(color)
            tariffSubmissionTimeTextView!!.setTextColor(color)
        }

        fun showSelected() {
            val tariffClickedImageView = itemView.findViewById<AppCompatImageView>(R.id.tariffClickedImageView)

            tariffClickedImageView!!.alpha = 1f
            setTextColors(R.color.colorTextDark)
        }

        fun showUnselected() {
            val tariffClickedImageView = itemView.findViewById<AppCompatImageView>(R.id.tariffClickedImageView)

            tariffClickedImageView!!.alpha = 0f
            setTextColors(R.color.fr_tariff_sec)
        }

        fun bind(tariff: Tariff, estimate: EstimationOrder?) {
            // The tag carries the tariff id for the recycler's attach and detach tracking.
            itemView.tag = tariff.id
            itemView.findViewById<ImageView>(R.id.carImageView)!!
                    .setImageResource(VehicleIcons.getSmallCarIconRes(tariff.icon))
            itemView.findViewById<TextView>(R.id.tariffNameTextView)!!.text = tariff.name

            if (estimate != null) {
                val price = estimate.formatPrice(currencySign, priceFrom)

                // A null formatted price shows as empty text.
                itemView.findViewById<TextView>(R.id.tariffCostTextView)!!.text = price ?: ""
            } else {
                itemView.findViewById<TextView>(R.id.tariffCostTextView)!!.text = ""
            }

            // The value -1 marks no estimate or no known time and leaves the text empty; a value
            // of 5 is shown through estimate_minutes.
            val submissionTime: Long = estimate?.submissionTime ?: -1

            itemView.findViewById<TextView>(R.id.tariffSubmissionTimeTextView)!!.text = if (submissionTime != -1L) {
                itemView.context.getString(R.string.estimate_minutes, submissionTime)
            } else {
                ""
            }


            val demandSurge = estimate?.cost?.modifier

            // The demand image shows only when the estimate's cost modifier exists and has
            // hideDemand set.
            if (demandSurge != null && demandSurge.hideDemand) {
                itemView.findViewById<ImageView>(R.id.tariffHideDemandImageView)!!.show()
            } else {
                itemView.findViewById<ImageView>(R.id.tariffHideDemandImageView)!!.hideView()
            }

            // A new click listener is set on each bind, so it refers to the tariff now bound.
            itemView.setOnClickListener(TariffClickListener(this@TariffsAdapter, tariff))

            val tariffClickedImageView = itemView.findViewById<AppCompatImageView>(R.id.tariffClickedImageView)

            // Full rebinds take the highlight from selectedPosition, so they agree with the
            // payload restyle.
            tariffClickedImageView!!.alpha = if (absoluteAdapterPosition == selectedPosition) 1f else 0f

            setTextColors(when (absoluteAdapterPosition) {
                selectedPosition -> R.color.colorTextDark
                else -> R.color.fr_tariff_sec
            })
        }
    }
}
