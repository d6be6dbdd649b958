/*
 * Shows three fixed pages of bonus info, each inflated from its own layout, with nothing bound per
 * position. getItemViewType maps each position to a view type, and onCreateViewHolder turns that
 * type into the layout to inflate.
 */
package com.gartebex.ui.main.bonuses.typeVip.bonusInfo

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.gartebex.client.istrinskoetaxi.R

class BonusInfoAdapter : RecyclerView.Adapter<BonusInfoAdapter.BonusInfoPageHolder>() {
    /**
     * Binding does nothing, so each page shows only what its layout contains.
     */
    override fun onBindViewHolder(holder: BonusInfoPageHolder, position: Int) {
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BonusInfoPageHolder {
        return BonusInfoPageHolder(
                LayoutInflater.from(parent.context).inflate(
                        when (viewType) {
                            0 -> R.layout.item_bonus_info_page_one
                            1 -> R.layout.item_bonus_info_page_two
                            else -> R.layout.item_bonus_info_page_three
                        },
                        parent,
                        false
                )
        )
    }

    override fun getItemCount(): Int {
        // The count is fixed, and positions 0, 1 and 2 each map to their own type, so each layout
        // appears exactly once.
        return 3
    }

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> TYPE_ONE
            1 -> TYPE_TWO
            else -> TYPE_THREE
        }
    }

    class BonusInfoPageHolder(item: View): RecyclerView.ViewHolder(item)

    companion object {
        private const val TYPE_ONE = 0
        private const val TYPE_TWO = 1
        private const val TYPE_THREE = 2
    }

}
