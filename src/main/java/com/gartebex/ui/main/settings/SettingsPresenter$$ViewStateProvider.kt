/*
 * Supplies a new SettingsViewState each time Moxy asks this presenter for its view state.
 */
package com.gartebex.ui.main.settings

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `SettingsPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = SettingsViewState()
}
