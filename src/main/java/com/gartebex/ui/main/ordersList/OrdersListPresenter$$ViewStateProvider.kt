/*
 * Gives Moxy a new OrdersListViewState for OrdersListPresenter to send view commands through.
 */
package com.gartebex.ui.main.ordersList

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `OrdersListPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return OrdersListViewState()
    }
}
