/*
 * Screen contract for the agreement screen, keeping only the latest showAgreementLinks call for
 * replay.
 */
package com.gartebex.ui.main.agreement

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(value = AddToEndSingleStrategy::class)
interface AgreementView : MvpView {
    fun showAgreementLinks(userAgreementUrl: String?, privacyPolicyUrl: String?)
}
