/*
 * Declares every command the presenter sends to the edit-ticket screen. With SkipStrategy on the
 * interface, Moxy does not keep these commands in its view state, so a call made while no view is
 * attached is lost rather than replayed when a view attaches later.
 */
package com.gartebex.ui.main.hitchhiking.editTicket

import com.gartebex.model.NamedValue
import java.math.BigDecimal
import moxy.MvpView
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(SkipStrategy::class)
interface HitchhikingEditTicketView : MvpView {

    fun showNote(note: String?)
    fun showDate(date: String?)
    fun refreshTime()
    fun showTimeValue(month: Int, day: Int)
    fun showTicketDate(date: String?)
    fun showPrice(priceText: String?)
    fun showComment(commentText: String?)
    fun showOriginName(n: String?)
    fun showDestinationName(destinationName: String?)
    fun showDestinationSuggestions(suggestions: List<NamedValue?>?)
    fun showOriginSuggestions(suggestions: List<NamedValue?>?)
    fun showDatePicker(hours: Int, minutes: Int, day: Int)
    fun showPriceInput(date: BigDecimal?)
    fun showTimePicker(hours: Int, minutes: Int)
    fun showTimeLabel(timeText: String?)
    fun hideOriginLoading()
    fun hideDestinationLoading()

}
