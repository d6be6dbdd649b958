/*
 * Commands RangeOptionsPresenter sends to the options screen. Under AddToEndSingleStrategy, only
 * the latest call of each command is kept for replay to a reattached view.
 */
package com.gartebex.ui.main.orderOptions

import com.gartebex.model.OrderOption
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface RangeOptionsView : MvpView {

    fun clearComment()
    fun showOptions(optionsOrder: List<OrderOption>, sign: String)
    fun hideCloseButton()
    fun hideKeyboard()
    fun showCloseButton()
    fun showComment(commentOrder: String)
}
