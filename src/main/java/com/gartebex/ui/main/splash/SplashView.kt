/*
 * Commands SplashPresenter sends to the splash screen. Each is delivered once and not replayed,
 * and showError is dropped if no view is attached.
 */
package com.gartebex.ui.main.splash

import androidx.annotation.StringRes
import moxy.MvpView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(
    OneExecutionStateStrategy::class
)
interface SplashView : MvpView {
    fun showSlidingMenu()

    fun showMainScreen()

    fun showUnregisteredScreen()

    @StateStrategyType(SkipStrategy::class)
    fun showError(@StringRes error: Int)

    fun unlockDrawer()
}
