/*
 * Lists the calls the promo code presenter sends to its screen. The interface-level
 * OneExecutionStateStrategy applies to every method, so each command is dropped from the queue
 * after it first runs on a view.
 */
package com.gartebex.ui.main.promoCode

import moxy.MvpView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import java.math.BigDecimal

@StateStrategyType(OneExecutionStateStrategy::class)
interface PromoCodeView : MvpView {

    fun showErrorMessage(message: String)

    fun showInvalidPromoCode()

    fun showPromoSuccessForOrder(value: BigDecimal)

    fun showPromoSuccessForRegistration(value: BigDecimal)

    fun hideKeyboard()
}
