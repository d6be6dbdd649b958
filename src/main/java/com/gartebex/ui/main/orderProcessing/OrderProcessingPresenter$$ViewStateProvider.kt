/*
 * Supplies a new OrderProcessingViewState whenever Moxy asks this presenter for its view state.
 */
package com.gartebex.ui.main.orderProcessing

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `OrderProcessingPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = OrderProcessingViewState()
}
