/*
 * Sets the presenter's order-in-progress flag from whether the list is empty, then refreshes the
 * view.
 */
package com.gartebex.ui.main.oneScreenOrderCreation

internal class OrdersListHandler(
    private val presenter: OneScreenOrderCreationPresenter
) : Function1<List<*>, Unit> {
    override fun invoke(ordersList: List<*>) {
        presenter.setHasOrderInProgress(ordersList.isEmpty())
        presenter.refreshViewSafely()
    }
}
