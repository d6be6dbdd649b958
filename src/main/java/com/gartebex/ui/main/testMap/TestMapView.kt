/*
 * Declares the one command the presenter sends; OneExecutionStateStrategy delivers each call once
 * and does not replay it to a reattached view.
 */
package com.gartebex.ui.main.testMap

import moxy.MvpView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(OneExecutionStateStrategy::class)
interface TestMapView: MvpView {
    fun onTimerElapsed()
}
