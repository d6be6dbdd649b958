/*
 * Commands the presenter sends to the screen. Under SkipStrategy, commands issued while no view is
 * attached are dropped, not replayed.
 */
package com.gartebex.ui.main.timePicker

import moxy.MvpView
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType
import org.joda.time.LocalDateTime

@StateStrategyType(SkipStrategy::class)
interface TimePickerView : MvpView {

    fun showIncorrectOrderDelayError()

    fun hideKeyboard()

    fun setOrderTime(orderTime: LocalDateTime)

}
