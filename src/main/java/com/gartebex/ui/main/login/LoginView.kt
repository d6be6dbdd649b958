/*
 * Lists the commands LoginPresenter sends to the login screen. Moxy keeps only the latest
 * showBeforePickCountry call and replays it to a reattached view. The SkipStrategy commands reach
 * only a view that is attached when they are called.
 */
package com.gartebex.ui.main.login

import com.gartebex.mapping.model.Country
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface LoginView : MvpView {

    fun showBeforePickCountry(country: Country)

    @StateStrategyType(SkipStrategy::class)
    fun hideProgress()

    @StateStrategyType(SkipStrategy::class)
    fun showCountries(countries: List<Country>)

    @StateStrategyType(SkipStrategy::class)
    fun showMessage(text: String)

    @StateStrategyType(SkipStrategy::class)
    fun showGenericError()

}
