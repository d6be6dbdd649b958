/*
 * Returns a new MyAddressDetailsViewState on each getViewState call; nothing is cached here.
 */
package com.gartebex.ui.main.myAddresses.details

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `MyAddressDetailsPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = MyAddressDetailsViewState()
}
