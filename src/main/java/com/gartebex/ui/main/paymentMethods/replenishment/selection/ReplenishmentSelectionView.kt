/*
 * Declares the commands the presenter sends to the selection screen. Moxy keeps the latest call of
 * each command and replays it when a view attaches again. The exception is showDeleteSuccess,
 * which runs only once.
 */
package com.gartebex.ui.main.paymentMethods.replenishment.selection

import com.gartebex.mapping.PaymentMethod
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface ReplenishmentSelectionView : MvpView {

    fun showPersonalAccountBalance(balance: Float)

    fun showPaymentMethods(paymentMethodList: List<PaymentMethod>)

    fun showEmptyState()

    fun highlightPosition(index: Int)

    fun showContent()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showDeleteSuccess()
}
