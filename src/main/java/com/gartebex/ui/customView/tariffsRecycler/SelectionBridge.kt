/*
 * Reacts to a selection by requesting an estimate only when a user made it, then scrolling to the
 * selection.
 */
package com.gartebex.ui.customView.tariffsRecycler

class SelectionBridge(private val owner: TariffRecycler) : SelectionListener {
    override fun onSelectionChanged(id: Long, userAction: Boolean) {
        if (userAction) owner.requestEstimate(id)
        owner.scrollToSelected()
    }
}
