package com.gartebex.ui.main.confirmRegistration

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * Unless marked otherwise, each command replaces the earlier one of the same method and is replayed on reattach, so the
 * latest countdown and visibility survive view recreation.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface ConfirmRegistrationView : MvpView {
    fun showSmsRequest()
    fun hideSmsRequest()
    fun hideWaitCount()
    fun showWaitTime(seconds: Int)
    fun showWaitCount()
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showErrorDialog(errorInfo: String, closeFlow: Boolean)
    fun hideKeyboard()
    fun showConfirmError()
    fun showTargetPhone(targetPhone: String)
    fun showCallRequest()
    fun hideCallRequest()
}
