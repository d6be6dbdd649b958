/*
 * Supplies a new EditProfileEmailViewState each time Moxy asks this presenter for its view state.
 */
package com.gartebex.ui.main.profileScreen.editProfileEmail

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `EditProfileEmailPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = EditProfileEmailViewState()
}
