/*
 * Gives Moxy a new ReplenishmentViewState on every getViewState call, which records commands for
 * ReplenishmentPresenter's views.
 */
package com.gartebex.ui.main.paymentMethods.replenishment

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `ReplenishmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return ReplenishmentViewState()
    }
}
