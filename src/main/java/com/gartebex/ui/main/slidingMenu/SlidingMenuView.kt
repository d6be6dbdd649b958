/*
 * Declares the commands the sliding menu presenter sends to its view, and Moxy strategies decide
 * which of them are kept for replay. By default each command is stored, and only its latest call
 * is replayed when a view reattaches. SkipStrategy commands reach only a view that is currently
 * attached and are never stored.
 */
package com.gartebex.ui.main.slidingMenu

import com.gartebex.model.ClientInfo
import com.gartebex.model.MenuItem
import com.gartebex.model.PriceSummary
import com.gartebex.mapping.PaymentMethod

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SingleStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface SlidingMenuView : MvpView {

    fun showProfile(
        user : ClientInfo?
    )

    @StateStrategyType(SkipStrategy::class)
    fun setLoyaltyLoading(loading : Boolean)

    @StateStrategyType(SkipStrategy::class)
    fun showLoyaltyActive()

    @StateStrategyType(SkipStrategy::class)
    fun showLoyaltyInactive()

    fun showLoyaltyProgram(
        info : PriceSummary?
    )

    fun showServiceInfo(
        info : PaymentMethod?
    )

    @StateStrategyType(SkipStrategy::class)
    fun hideOrdersButton()

    @StateStrategyType(SkipStrategy::class)
    fun showOrdersButton()

    @StateStrategyType(SkipStrategy::class)
    fun hideHitchhikingStatus()

    @StateStrategyType(SkipStrategy::class)
    fun showHitchhikingEnabled()

    @StateStrategyType(SkipStrategy::class)
    fun showServiceDetails()

    @StateStrategyType(SkipStrategy::class)
    fun showStubMessage()

    /**
     * SingleStateStrategy clears every stored command and keeps only this one. Because attachView
     * calls this method last, the stored state afterwards holds just the version.
     */
    @StateStrategyType(SingleStateStrategy::class)
    fun setAppVersion(language : String?)

    @StateStrategyType(SkipStrategy::class)
    fun openExternalLink(url : String)

    @StateStrategyType(SkipStrategy::class)
    fun showMenuItems(menuItems : List<MenuItem>)

}
