/*
 * Moxy view contract listing the commands the hitchhiking filter presenter sends to its view.
 * Because the interface-wide SkipStrategy applies to every unannotated method, those commands
 * reach only a view attached at that moment and are not replayed after the view is recreated.
 * Methods marked AddToEndSingleStrategy keep only their latest call in the view state and replay
 * it when a view attaches, so filter state, routes and dialog visibility survive rotation.
 */
package com.gartebex.ui.main.hitchhiking.filterScreen

import com.gartebex.model.NamedValue
import com.gartebex.model.RideOrder
import com.gartebex.model.TripOrder
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(value = SkipStrategy::class)
interface HitchhikingFilterView2 : MvpView {

    @StateStrategyType(AddToEndSingleStrategy::class)

    fun showError(error: HitchhikingFilterView2.FilterError)



    @StateStrategyType(AddToEndSingleStrategy::class)

    fun showDeparture(state: HitchhikingFilterState)

    @StateStrategyType(AddToEndSingleStrategy::class)

    fun showArrival(state: HitchhikingFilterState)

    @StateStrategyType(AddToEndSingleStrategy::class)

    fun resetFilters()

    @StateStrategyType(AddToEndSingleStrategy::class)

    fun showRoutes(routes: List<NamedValue>)

    @StateStrategyType(AddToEndSingleStrategy::class)

    fun showSeats(filterState: HitchhikingFilterState)


    /**
     * With OneExecutionStateStrategy the passenger list is delivered to an attached view once and
     * then dropped from the view state, so a recreated view does not get the same list again.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showPassengers(passengers: List<TripOrder>)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showDateTime(defaultState: HitchhikingFilterState)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showDateFilter(defaultState: HitchhikingFilterState)

    fun showCurrency(currency: String)

    fun showTime(hour: Int, minute: Int, second: Int)

    fun showDriver(driver: RideOrder, sign: String)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun hideDialog()

    /**
     * Skipped when no view is attached, so this one-off notice is lost rather than replayed.
     */
    @StateStrategyType(SkipStrategy::class)
    fun showSelectionCleared()

    fun hideLoading2()


    fun showOrigins(origins: List<NamedValue>)

    /**
     * Kinds of error that the presenter passes to showError.
     */
    enum class FilterError {
        EMPTY_ORIGIN,
        NO_TICKETS

    }

    fun showPriceRange(min: Int, max: Int)

    fun clearFilters()

    fun showDestination(destiantion: String)

    fun showOrigin(origin: String?)


}
