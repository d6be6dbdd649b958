/*
 * Tells the fragment's tariff recycler that the item at position p1 is shown. It needs the
 * fragment's view to exist, because a null lookup fails the non-null cast.
 */
package com.gartebex.ui.main.orderCreation

import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.ui.customView.tariffsRecycler.TariffRecycler

class ScrollToTariffFunction(private val view: OrderCreationMapFragment) : Function1<Int, Unit> {
	override fun invoke(p1: Int) {
		(view.view?.findViewById<android.view.View>(R.id.fragmentOrderCreationTariffsRecyclerView) as TariffRecycler).onItemShown(p1)
	}
}
