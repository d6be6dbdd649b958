/*
 * Declares the one command the presenter sends to the fragment. AddToEndSingleStrategy keeps only
 * the latest showListOptions call and replays it when a view attaches.
 */
package com.gartebex.ui.main.orderOptions.editOrderOptions

import com.gartebex.model.OrderOption
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface EditOrderOptionsView : MvpView {
    fun showListOptions(optionsOrder: List<OrderOption>, sign: String)
}
