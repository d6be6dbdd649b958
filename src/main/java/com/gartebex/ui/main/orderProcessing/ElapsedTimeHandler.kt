/*
 * For each elapsed-time value, resumes the order through the presenter's use case, then redraws
 * the distance between the fixed from and to points for the stored state.
 */
package com.gartebex.ui.main.orderProcessing

import com.gartebex.OrderState
import com.gartebex.model.Point2

internal class ElapsedTimeHandler(
    private val presenter: OrderProcessingPresenter,
    private val from: Point2,
    private val to: Point2,
    private val state: OrderState
) : (Long) -> kotlin.Unit {

    override fun invoke(elapsedTime: Long) {
        presenter.orderProcessingUseCase.resumeOrder(elapsedTime)
        presenter.showDistanceBetween(from, to, state)
    }
}
