package com.gartebex.ui.main.orderWaitingScreen

import com.gartebex.model.CarInfo
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

interface OrderWaitingView : MvpView {

    /**
     * With AddToEndSingleStrategy, the latest call is kept and replayed when a view attaches.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showCarInfo(carInfo: CarInfo)

}
