/*
 * Declares the commands the create-ticket presenter sends to its screen: names, suggestion lists,
 * date, time, price, note and comment displays, and enabling the save button. SkipStrategy is the
 * default here, so a command runs only while a view is attached and is then forgotten. Methods
 * without their own annotation are therefore not replayed when the view is recreated.
 */
package com.gartebex.ui.main.hitchhiking.createTicket

import com.gartebex.model.NamedValue
import java.math.BigDecimal
import moxy.MvpView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(SkipStrategy::class)
interface HitchhikingCreateTicketView : MvpView {
    /**
     * OneExecutionStateStrategy queues a command while no view is attached and runs it once on
     * attach, so these updates are not lost.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showNote(note: String?)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showTimeText(text: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showOriginName(name: String?)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showDestinationName(name: String?)

    fun showTimeValue(minute: Int, hour: Int)

    fun showPriceValue(price: BigDecimal?)

    fun showPriceText(text: String)

    fun showDate(year: Int, month: Int, day: Int)

    fun enableSaveButton()

    fun showOriginSuggestions(suggestions: List<NamedValue>)

    fun showDestinationSuggestions(suggestions: List<NamedValue>)

    fun showDestinationAddress(address: String?)

    fun showOriginAddress(address: String?)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showSelectedTime(month: Int, day: Int)

    fun showComment(comment: String)

    fun hideDestinationList()

    fun hideOriginList()
}
