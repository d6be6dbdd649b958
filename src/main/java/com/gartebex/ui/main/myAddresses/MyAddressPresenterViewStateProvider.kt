/*
 * Supplies Moxy with a new MyAddressesViewState each time the presenter requests one.
 */
package com.gartebex.ui.main.myAddresses

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `MyAddressPresenter$$ViewStateProvider` : ViewStateProvider() {
 
    override fun getViewState(): MvpViewState<out MvpView> {
        return MyAddressesViewState()
    }
}
