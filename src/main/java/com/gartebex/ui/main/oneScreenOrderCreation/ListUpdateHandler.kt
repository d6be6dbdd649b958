/*
 * Success callback that passes the received drivers, unchanged, to showOrders through the
 * presenter's view state.
 */
package com.gartebex.ui.main.oneScreenOrderCreation

import com.gartebex.model.Driver

internal class ListUpdateHandler(
    private val presenter: OneScreenOrderCreationPresenter
) : Function1<List<Driver>, Unit> {
    override fun invoke(drivers: List<Driver>) {
        (presenter.viewState as OneScreenOrderCreationView).showOrders(drivers)
    }
}
