/*
 * View contract for card addition: only the latest showRedirectUrl call is kept and replayed to a
 * reattached view.
 */
package com.gartebex.ui.main.paymentMethods.additionCard

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(value = AddToEndSingleStrategy::class)
interface AdditionCardView : MvpView {

    fun showRedirectUrl(redirectUrl: String)

}
