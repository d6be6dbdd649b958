/*
 * Returns a new MyOrdersViewState on each getViewState call; nothing is cached here.
 */
package com.gartebex.ui.main.hitchhiking.myOrders

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `MyOrdersPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = MyOrdersViewState()
}
