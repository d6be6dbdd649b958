package com.gartebex.ui.main.bonuses.qrCodeGenerate

import com.gartebex.ui.common.base.BasePresenter
import i.a.a.f_2
import moxy.InjectViewState

@InjectViewState
class QrCodeGeneratePresenter(private val router: f_2) : BasePresenter<QrCodeGenerateView>() {

    /**
     * Back navigation is handed to the injected router.
     */
    fun goBack() {
        router.d()
    }
}
