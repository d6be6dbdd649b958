/*
 * Relays adapter position changes to the listener the owning recycler currently holds.
 */
package com.gartebex.ui.customView.tariffsRecycler

class PositionBridge(private val owner: TariffRecycler) : PositionListener {
    override fun onPositionChanged(position: Int) {
        owner.getPositionListener()?.onPositionChanged(position)
    }
}
