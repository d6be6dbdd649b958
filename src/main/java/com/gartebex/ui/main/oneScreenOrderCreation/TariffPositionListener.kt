/*
 * Position listener that asks the fragment's presenter to show tariffs for the new position.
 */
package com.gartebex.ui.main.oneScreenOrderCreation

import com.gartebex.ui.customView.tariffsRecycler.PositionListener

class TariffPositionListener internal constructor(private val fragment: OneScreenOrderCreationFragment) : PositionListener {
    override fun onPositionChanged(position: Int) {
        fragment.presenter.showTariffs(position)
    }
}
