/*
 * Routes tariff recycler callbacks: tariff selection and shown estimates go to the fragment's
 * presenter. Changed estimates go straight to the tariff description view and bypass the presenter
 * and its view state.
 */
package com.gartebex.ui.main.oneScreenOrderCreation

import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.model.EstimationOrder
import com.gartebex.model.Point2
import com.gartebex.model.Tariff
import com.gartebex.ui.customView.tariffDescription.TariffDescriptionView
import com.gartebex.ui.customView.tariffsRecycler.TariffRecyclerListener

class OneScreenTariffsListener internal constructor(private val fragment : OneScreenOrderCreationFragment) : TariffRecyclerListener {
    override fun onLoadingStarted(tariffId: Long) {
        fragment.presenter.onTariffSelected(tariffId)
    }

    override fun onEstimateShown(tariff: Tariff, estimateOrder: EstimationOrder, route: List<Point2>, waitTime: Double?) {
        fragment.presenter.onEstimateShown(tariff, estimateOrder, route, waitTime)
    }

    override fun onEstimatesChanged(tariffIdToEstimate: Map<Long, EstimationOrder>) {
        // view is null when the fragment has no view, and findViewById can return null; in either
        // case the estimates are dropped.
        val descriptionView = fragment.view?.findViewById<TariffDescriptionView>(R.id.fragmentOneScreenOrderCreationTariffDescriptionView)
        if (descriptionView != null) {
            descriptionView.setEstimations(tariffIdToEstimate)
        }
    }
}
