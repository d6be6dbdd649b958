/*
 * Relays tariff recycler events from the order-creation fragment. Loading starts and shown
 * estimates go to the fragment's presenter, while changed estimates go straight to the tariff
 * description view.
 */
package com.gartebex.ui.main.orderCreation

import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.model.EstimationOrder
import com.gartebex.model.Point2
import com.gartebex.model.Tariff
import com.gartebex.ui.customView.tariffDescription.TariffDescriptionView
import com.gartebex.ui.customView.tariffsRecycler.TariffRecyclerListener

class TariffSelectionListener(private val view: OrderCreationMapFragment) : TariffRecyclerListener {

	override fun onLoadingStarted(tariffId: Long) {
		view.presenter.selectTariffId(tariffId)
	}

	override fun onEstimateShown(tariff: Tariff, estimateOrder: EstimationOrder, route: List<Point2>, estimatePrice: Double?) {
		view.presenter.onTariffSelected(tariff, estimateOrder, route, estimatePrice)
	}

	/**
	 * The nullable cast and safe call skip the update when the fragment has no view or the
	 * description view is absent.
	 */
	override fun onEstimatesChanged(tariffIdToEstimate: Map<Long, EstimationOrder>) {
		(view.view?.findViewById<android.view.View>(R.id.fragmentOrderCreationTariffDescriptionView) as TariffDescriptionView?)?.setEstimations(tariffIdToEstimate)
	}
}
