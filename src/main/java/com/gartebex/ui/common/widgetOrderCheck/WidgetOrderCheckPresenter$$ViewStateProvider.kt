/*
 * Hands Moxy a new OrderCheckViewState on every call for WidgetOrderCheckPresenter's view state.
 */
package com.gartebex.ui.common.widgetOrderCheck

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `WidgetOrderCheckPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = OrderCheckViewState()
}
