package com.gartebex.ui.main.failScreen

import androidx.annotation.StringRes
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * Commands the presenter sends to the failure screen. Under AddToEndSingleStrategy, Moxy keeps
 * only the latest call of each command and replays it when a view attaches.
 */
@StateStrategyType(value = AddToEndSingleStrategy::class)
interface FailScreenView : MvpView {
    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun showErrorMessage(@StringRes messageRes: Int)
    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun recreateActivity()
    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun retry()
}
