/*
 * Supplies Moxy with a new ListAddressViewState for the address-list presenter on each call.
 */
package com.gartebex.ui.common.widgetListAddress

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `WidgetListAddressPresenter$$ViewStateProvider`: ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return ListAddressViewState()
    }

}
