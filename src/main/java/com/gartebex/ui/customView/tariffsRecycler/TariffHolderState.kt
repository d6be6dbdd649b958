/*
 * Payloads that the item animator receives as pre-layout info to restyle holders.
 */
package com.gartebex.ui.customView.tariffsRecycler

import androidx.recyclerview.widget.RecyclerView

sealed class TariffHolderState : RecyclerView.ItemAnimator.ItemHolderInfo() {
    object Selected : TariffHolderState()
    object Unselected : TariffHolderState()
}
