/*
 * Moxy view contract for the order history screen. Its three commands use SkipStrategy, so they
 * reach only an attached view and are never replayed.
 */
package com.gartebex.ui.main.history

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface OrderHistoryView : MvpView {

    @StateStrategyType(SkipStrategy::class)
    fun showProgress()

    @StateStrategyType(SkipStrategy::class)
    fun showEmptyState()

    @StateStrategyType(SkipStrategy::class)
    fun removeItem(position: Int)
}
