/*
 * Screen contract; only the most recent showQrCode call is kept and replayed.
 */
package com.gartebex.ui.main.bonuses.qrCodeGenerate

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(value = AddToEndSingleStrategy::class)
interface QrCodeGenerateView : MvpView {
    fun showQrCode(referralCode: String)
}
