/*
 * The commands the presenter sends to the screen. AddToEndSingleStrategy makes Moxy keep only the
 * latest call of each and replay them to a newly attached view.
 */
package com.gartebex.ui.main.orderOptions.editOrderComment

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface EditOrderCommentView: MvpView {
    fun showCloseButtonHidden()
    fun showCloseButton()
    fun hideKeyboard()
    fun setCommentText(commentOrder: String)
    fun clearText()
}
