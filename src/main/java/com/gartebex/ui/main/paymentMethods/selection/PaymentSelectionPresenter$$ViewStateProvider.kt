/*
 * Gives Moxy a new PaymentSelectionViewState on each getViewState call, for the presenter's view
 * commands.
 */
package com.gartebex.ui.main.paymentMethods.selection

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `PaymentSelectionPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return PaymentSelectionViewState()
    }
}
