/*
 * Scrolls the tariff recycler to a position. It needs both the fragment's view and the recycler to
 * exist, because each !! throws NullPointerException on null.
 */
package com.gartebex.ui.main.oneScreenOrderCreation

import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.ui.customView.tariffsRecycler.TariffRecycler

internal class ScrollToTariffAction(private val fragment: OneScreenOrderCreationFragment) : Function1<Int, Unit> {
    override fun invoke(position: Int) {
        val tariffsRecyclerView = fragment.view!!
            .findViewById<TariffRecycler>(R.id.fragmentOneScreenOrderCreationTariffsRecyclerView)
        tariffsRecyclerView!!.onItemShown(position)
    }
}
