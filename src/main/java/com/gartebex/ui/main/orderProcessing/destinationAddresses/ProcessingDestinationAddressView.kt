/*
 * Declares the screen's one command; under OneExecutionStateStrategy, each showAddresses call runs
 * once and is not replayed on reattach.
 */
package com.gartebex.ui.main.orderProcessing.destinationAddresses

import com.gartebex.model.Address2
import moxy.MvpView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(OneExecutionStateStrategy::class)
interface ProcessingDestinationAddressView : MvpView {
    fun showAddresses(addresses: List<Address2>)
}
