/*
 * Refreshes estimates each time scrolling comes to rest, so tariffs that scrolled into view are
 * requested once the list stops moving.
 */
package com.gartebex.ui.customView.tariffsRecycler

import androidx.recyclerview.widget.RecyclerView

class TariffScrollListener(private val owner: TariffRecycler) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            owner.refreshEstimates()
        }

        super.onScrollStateChanged(recyclerView, newState)
    }
}
