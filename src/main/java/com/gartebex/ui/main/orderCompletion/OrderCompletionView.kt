/*
 * Commands sent to the completion screen; under AddToEndSingleStrategy each is kept once and
 * replayed to a reattached view, while setRating2 uses SkipStrategy and is dropped if no view is
 * attached.
 */
package com.gartebex.ui.main.orderCompletion

import com.gartebex.model.Ride
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface OrderCompletionView : MvpView {

    fun showIntPartOfPrice(intPartOfPrice: String)
    @StateStrategyType(SkipStrategy::class)
    fun setRating2(rating: Int)
    fun showOrderInfo(orderInfo: Ride )
    fun showCurrencySign(currencySign: String )

    fun showFractionalPartOfPrice(fractionalPartOfPrice: String)
}
