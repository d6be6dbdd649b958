/*
 * View contract for the service notice. OneExecutionStateStrategy makes Moxy deliver each
 * onLocationChanged call once, without replaying it when a view reattaches.
 */
package com.gartebex.ui.common.serviceNotSupported

import android.location.Location
import moxy.MvpView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(OneExecutionStateStrategy::class)
interface ServiceNotSupportedView: MvpView {
    fun onLocationChanged(location: Location)
}
