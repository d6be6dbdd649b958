/*
 * Supplies a new EditProfileNameViewState each time Moxy asks this presenter for its view state.
 */
package com.gartebex.ui.main.profileScreen.editProfileName

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `EditProfileNamePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = EditProfileNameViewState()
}
