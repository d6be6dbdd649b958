/*
 * Supplies Moxy with a new ProfileViewState for ProfilePresenter each time getViewState is called.
 */
package com.gartebex.ui.main.profileScreen

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `ProfilePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return ProfileViewState()
    }
}
