/*
 * Moxy view contract for the main screen; the default SkipStrategy drops calls made while no view
 * is attached, but updateOrderView and hideProgress keep their latest call for replay on reattach.
 */
package com.gartebex.ui.main

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(SkipStrategy::class)
interface MainView : MvpView {

    fun showDirectLink(label: String)

    fun showFallback()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun updateOrderView()

    fun showServerPrompt()

    fun showAlert()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun hideProgress()
}
