/*
 * Error callback that clears the shown order list by sending an empty list through the presenter's
 * view state.
 */
package com.gartebex.ui.main.oneScreenOrderCreation

internal class EmptyListOnErrorHandler(
    private val presenter: OneScreenOrderCreationPresenter
) : Function1<Throwable, Unit> {
    override fun invoke(e: Throwable) {
        (presenter.viewState as OneScreenOrderCreationView).showOrders(listOf())
    }
}
