/*
 * Callback that hands each received Balance to the presenter's handleBalance without changing it.
 */
package com.gartebex.ui.main.oneScreenOrderCreation

import com.gartebex.model.Balance

internal class RouteEstimateHandler(
    private val presenter: OneScreenOrderCreationPresenter
) : Function1<Balance, Unit> {
    override fun invoke(balance: Balance) {
        presenter.handleBalance(balance)
    }
}
