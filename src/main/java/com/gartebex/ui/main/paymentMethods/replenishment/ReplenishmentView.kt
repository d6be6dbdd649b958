/*
 * Declares a single view command; AddToEndSingleStrategy keeps only its latest call for replay
 * when a view reattaches.
 */
package com.gartebex.ui.main.paymentMethods.replenishment

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface ReplenishmentView : MvpView {

    fun setPaymentMethodName(paymentMethodName: String)
}
