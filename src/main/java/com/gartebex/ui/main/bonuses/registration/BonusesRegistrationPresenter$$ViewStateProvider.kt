/*
 * Gives the presenter framework a new BonusesRegistrationViewState on every call for
 * BonusesRegistrationPresenter.
 */
package com.gartebex.ui.main.bonuses.registration

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `BonusesRegistrationPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = BonusesRegistrationViewState()
}
