/*
 * Commands that the address list presenter sends to its screen.
 */
package com.gartebex.ui.main.myAddresses

import com.gartebex.model.MyAddress
import moxy.MvpView
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * With SkipStrategy a command reaches only a view attached at that moment, and none is replayed
 * after a reattach.
 */
@StateStrategyType(value = SkipStrategy::class)
interface MyAddressesView: MvpView {

    fun showAddresses(addresses: List<MyAddress>)

    fun showEmptyState()

    fun removeAddressRow(id: Long)

    fun showMessage(message: String)

    fun showErrorDialog(title: String, message: String)

}
