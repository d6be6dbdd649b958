/*
 * Supplies a new OrderProlongationViewState each time Moxy asks this presenter for its view state.
 */
package com.gartebex.ui.main.orderProlongation

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `OrderProlongationPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = OrderProlongationViewState()
}
