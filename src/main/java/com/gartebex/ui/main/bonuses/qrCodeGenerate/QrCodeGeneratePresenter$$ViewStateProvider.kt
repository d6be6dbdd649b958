/*
 * Supplies Moxy with a new QrCodeGenerateViewState for the QR code presenter.
 */
package com.gartebex.ui.main.bonuses.qrCodeGenerate

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `QrCodeGeneratePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView>? {
        return QrCodeGenerateViewState()
    }
}
