/*
 * Presenter for the QR code screen; its only action leaves the screen through the injected
 * Cicerone router.
 */
package com.gartebex.ui.main.bonuses.qrCodeGenerate

import com.gartebex.ui.common.base.BasePresenter
import ru.terrakok.cicerone.Router
import moxy.InjectViewState

@InjectViewState
class QrCodeGeneratePresenter(private val router: Router) : BasePresenter<QrCodeGenerateView>() {

    fun goBack() {
        router.exit()
    }
}
