/*
 * Moxy view contract for the payment selection screen. Commands default to AddToEndSingle, which
 * keeps the latest call per method and replays it to re-attached views. Dialog, error, close and
 * detail calls use Skip, so they reach only an attached view and are never replayed.
 */
package com.gartebex.ui.main.paymentMethods.selection

import com.gartebex.mapping.PaymentMethod
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(value = AddToEndSingleStrategy::class)
interface PaymentSelectionView : MvpView {
    @StateStrategyType(value = SkipStrategy::class)
    fun showDebtDialog(paymentMethod: PaymentMethod)

    fun selectPaymentMethod(savedInstanceState: Int)

    @StateStrategyType(value = SkipStrategy::class)
    fun showError()

    @StateStrategyType(value = SkipStrategy::class)
    fun close()

    @StateStrategyType(value = SkipStrategy::class)
    fun showPaymentMethodDetails(paymentMethod: PaymentMethod)

    fun hideAddPaymentMethod()

    fun showPaymentMethods(paymentMethods: List<PaymentMethod>)
}
