/*
 * Handles a tariff pick in three steps. It selects position p2 in the fragment's tariff recycler,
 * then clears the search text through the view state, then applies tariff id p1 on the presenter.
 */
package com.gartebex.ui.main.orderCreation

import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.ui.customView.tariffsRecycler.TariffRecycler

class TariffSelectedFunction(private val view: OrderCreationMapFragment) : Function2<Long, Int, Unit> {

	override fun invoke(p1: Long, p2: Int) {
		(view.view?.findViewById<android.view.View>(R.id.fragmentOrderCreationTariffsRecyclerView) as TariffRecycler).selectPosition(p2)
		(view.presenter.viewState as OrderCreationView).setSearchText("")
		view.presenter.applyTariffId(p1)
	}
}
