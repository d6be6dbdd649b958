package com.gartebex.ui.main.myAddresses.details

import com.gartebex.model.MyAddress
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * Keeps the latest call of each command and replays it when a view reattaches; the save error
 * is shown once.
 */
@StateStrategyType(value = AddToEndSingleStrategy::class)
interface MyAddressDetailsView : MvpView {

    fun showMyAddress(myAddress: MyAddress)

    fun closeView()

    @StateStrategyType(SkipStrategy::class)
    fun showSaveError()
}
