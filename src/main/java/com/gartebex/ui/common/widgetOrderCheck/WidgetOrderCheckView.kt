/*
 * Declares the receipt display command. Under SkipStrategy, a call made while no view is attached
 * is dropped and not replayed on reattach.
 */
package com.gartebex.ui.common.widgetOrderCheck

import com.gartebex.model.PriceItem
import moxy.MvpView
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(SkipStrategy::class)
interface WidgetOrderCheckView: MvpView {
    fun showCheckItems(
        resultCheckItemsList: ArrayList<PriceItem>,
        additionalResultCheckItemsList: ArrayList<PriceItem>?,
        sign: String
    )
}
