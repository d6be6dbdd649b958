/*
 * Restyles tariff holders in place when an item change carries a TariffHolderState payload, and
 * leaves every other change to DefaultItemAnimator. recordPreLayoutInformation returns the payload
 * object itself as the pre-layout info. animateChange recognises that object and calls
 * showSelected or showUnselected on the holder.
 */
package com.gartebex.ui.customView.tariffsRecycler

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

class TariffItemAnimator : DefaultItemAnimator() {
    /**
     * Returning true keeps the same holder through a change, so animateChange restyles the view
     * already on screen instead of a fresh copy.
     */
    override fun canReuseUpdatedViewHolder(viewHolder: RecyclerView.ViewHolder) = true

    override fun animateChange(
        oldHolder: RecyclerView.ViewHolder,
        newHolder: RecyclerView.ViewHolder,
        preInfo: ItemHolderInfo,
        postInfo: ItemHolderInfo
    ): Boolean {
        // preInfo is the payload state from recordPreLayoutInformation; any other change goes to
        // DefaultItemAnimator.
        if (preInfo is TariffHolderState && newHolder is TariffsAdapter.TariffViewHolder) {
            when (preInfo) {
                TariffHolderState.Selected -> newHolder.showSelected()
                TariffHolderState.Unselected -> newHolder.showUnselected()
            }
            // No animation is queued, so the restyle takes effect immediately and the holder is
            // handed back at once.
            dispatchAnimationFinished(newHolder)
            return false
        }

        return super.animateChange(oldHolder, newHolder, preInfo, postInfo)
    }

    override fun recordPreLayoutInformation(
        state: RecyclerView.State,
        viewHolder: RecyclerView.ViewHolder,
        changeFlags: Int,
        payloads: MutableList<Any>
    ): ItemHolderInfo {
        // Only a pure change qualifies; other flags combined with FLAG_CHANGED fall through to the
        // default info.
        if (changeFlags == FLAG_CHANGED) {
            val holderStatus = payloads.firstOrNull { it is TariffHolderState }

            if (holderStatus != null) {
                return holderStatus as TariffHolderState
            }
        }

        return super.recordPreLayoutInformation(state, viewHolder, changeFlags, payloads)
    }
}
