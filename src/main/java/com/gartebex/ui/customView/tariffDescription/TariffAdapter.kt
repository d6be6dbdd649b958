/*
 * Binds each tariff to a card three quarters of the screen wide, showing its name, its estimated
 * minimum price, a vehicle icon, a choose button and a description with an optional high-demand
 * note. Estimations are looked up by tariff id in a map that setEstimations swaps in without
 * notifying, so the caller must request the rebind. setTariffs replaces the list and rebinds
 * everything. setCurrency must run before any card with an estimation is bound, because the
 * lateinit sign is read only in that case.
 */
package com.gartebex.ui.customView.tariffDescription

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.countdown.VehicleIcons
import com.gartebex.model.CostModifier
import com.gartebex.model.EstimationOrder
import com.gartebex.model.Tariff
import com.gartebex.util.setOnClickAction

/**
 * onChoiceButtonClick receives the tariff id and the holder's adapter position at the moment of
 * the click.
 */
class TariffAdapter(private val onChoiceButtonClick: (Long, Int) -> Unit) :
    RecyclerView.Adapter<TariffAdapter.TariffViewHolder>() {

    private lateinit var currencySign: String

    private var estimations: Map<Long, EstimationOrder> = mapOf()

    private val tariffs = mutableListOf<Tariff>()

    override fun getItemCount() = tariffs.size

    override fun getItemId(position: Int): Long = tariffs[position].id

    fun setEstimations(costModifiers: Map<Long, EstimationOrder>) {
        estimations = costModifiers
    }

    fun setCurrency(currency: String) {
        this.currencySign = currency
    }

    /**
     * The items are copied into the adapter's own list, so later additions or removals in the
     * caller's list are not seen until the next call.
     */
    fun setTariffs(list: List<Tariff>) {
        tariffs.clear()
        tariffs.addAll(list)
        notifyDataSetChanged()
    }

    inner class TariffViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onBindViewHolder(holder: TariffViewHolder, position: Int) {
        val tariff = tariffs[position]
        val estimation = estimations[tariff.id]
        with(holder.itemView) {
            // The width is 75% of the screen, so neighbouring cards peek in at the sides; on a
            // 1080 px screen a card is 810 px wide.
            layoutParams = RecyclerView.LayoutParams(
                (context.resources.displayMetrics.widthPixels * 0.75f).toInt(), ViewGroup.LayoutParams.MATCH_PARENT
            )
            findViewById<TextView>(R.id.itemTariffDescriptionTariffNameTextView)!!.text = tariff.name
            findViewById<TextView>(R.id.itemTariffDescriptionTariffMinCostTextView)!!.text =
                estimation?.formatPrice(currencySign, resources.getString(R.string.price_from)).orEmpty()
            // With no icon, the image view is cleared.
            tariff.icon?.let {
                val iconRes = VehicleIcons.getCarIconRes(it)
                findViewById<ImageView>(R.id.itemTariffDescriptionTariffIconImageView)!!
                    .setImageResource(iconRes)
            } ?: findViewById<ImageView>(R.id.itemTariffDescriptionTariffIconImageView)!!.setImageDrawable(null)
            findViewById<Button>(R.id.itemTariffDescriptionChooseButton)!!.setOnClickAction {
                // The position is read when the button is pressed, not when the card is bound, so
                // it reflects any moves made since binding.
                onChoiceButtonClick(tariff.id, holder.adapterPosition)
            }
            val costModifier = estimation?.cost?.modifier
            // The note appears only for a high-demand modifier. MULTIPLY fills one placeholder
            // with the modifier text, and ADD also passes the currency sign.
            val demandInfoText = if (costModifier != null && costModifier.isHighDemand) {
                when (costModifier.type) {
                    CostModifier.Type.MULTIPLY -> context.getString(
                        R.string.high_demand_multiply,
                        costModifier.toString()
                    )

                    CostModifier.Type.ADD -> context.getString(
                        R.string.high_demand_add,
                        costModifier.toString(),
                        currencySign
                    )
                }
            } else {
                ""
            }
            // When there is a note, it follows the description after a line holding a single
            // space, which leaves a visible gap.
            val descriptionText = if (demandInfoText.isNullOrBlank()) {
                tariff.description
            } else {
                tariff.description + "\n \n" + demandInfoText
            }
            findViewById<TextView>(R.id.itemTariffDescriptionTariffDescriptionTextView)!!.text =
                descriptionText
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TariffViewHolder =
        TariffViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_tariff_description, parent, false)
        )
}
