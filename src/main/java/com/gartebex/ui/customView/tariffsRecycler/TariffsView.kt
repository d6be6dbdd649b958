/*
 * View side of TariffsPresenter: receives the estimate map, a loading signal, estimate times and
 * one tariff's estimate with its route.
 */
package com.gartebex.ui.customView.tariffsRecycler

import com.gartebex.model.EstimationOrder
import com.gartebex.model.Point2

interface TariffsView {
    fun setEstimates(tariffToEstimateMap: Map<Long, EstimationOrder>)
    fun showLoading(id: Long)
    fun setEstimateTime(id: Long, time: Int)
    fun showEstimate(id: Long, estimateOrder: EstimationOrder, route: List<Point2>, price: Double?)
}
