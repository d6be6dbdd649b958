/*
 * Forwards each tariff recycler position change to the fragment presenter's showTariffs.
 */
package com.gartebex.ui.main.orderCreation

import com.gartebex.ui.customView.tariffsRecycler.PositionListener

class TariffPositionListener(private val view: OrderCreationMapFragment) : PositionListener {

	override fun onPositionChanged(position: Int) {
		view.presenter.showTariffs(position)
	}
}
