/*
 * Receives TariffRecycler events: a load starting, one tariff's estimate with its route and price,
 * and the full estimate map.
 */
package com.gartebex.ui.customView.tariffsRecycler

import com.gartebex.model.EstimationOrder
import com.gartebex.model.Point2
import com.gartebex.model.Tariff

interface TariffRecyclerListener {
    fun onLoadingStarted(id: Long)
    fun onEstimateShown(tariff: Tariff, estimateOrder: EstimationOrder, route: List<Point2>, price: Double?)
    fun onEstimatesChanged(estimates: Map<Long, EstimationOrder>)
}
