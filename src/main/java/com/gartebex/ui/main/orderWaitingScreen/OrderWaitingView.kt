package com.gartebex.ui.main.orderWaitingScreen

import com.gartebex.model.CarInfo
import moxy.MvpView
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

interface OrderWaitingView : MvpView {

    /**
     * With SkipStrategy, a call made while no view is attached is dropped and not replayed.
     */
    @StateStrategyType(SkipStrategy::class)
    fun showCarInfo(carInfo: CarInfo)

}
