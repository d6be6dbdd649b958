/*
 * View contract for the registration screen. AddToEndSingleStrategy keeps only the latest
 * hideKeyboard call for replay to a reattached view.
 */
package com.gartebex.ui.main.bonuses.registration

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface BonusesRegistrationView : MvpView {

    fun hideKeyboard()
}
