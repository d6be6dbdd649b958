/*
 * Declares the about-app screen's view calls; AddToEndSingleStrategy keeps each method's latest
 * call for replay on reattach.
 */
package com.gartebex.ui.main.aboutApp

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface AboutAppView: MvpView {
    fun showLegalLinks(userAgreementUrl: String?, privacyPolicyUrl: String?)
    fun showAppVersion(appVersion: String)
}
