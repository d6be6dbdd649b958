/*
 * Supplies Moxy with an OrderCreationViewState instance as the view state for
 * OrderCreationMapPresenter.
 */
package com.gartebex.ui.main.orderCreation

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `OrderCreationMapPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = OrderCreationViewState()
}
