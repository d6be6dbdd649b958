/*
 * Gives Moxy the ReplenishmentSelectionViewState that records and replays commands for this
 * presenter's view.
 */
package com.gartebex.ui.main.paymentMethods.replenishment.selection

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `ReplenishmentSelectionPresenter$$ViewStateProvider` :
    ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> =
        ReplenishmentSelectionViewState()
}
