package com.gartebex.ui.main.paymentMethods.replenishment

import com.gartebex.ui.common.base.BasePresenter
import i.a.a.f_2
import moxy.InjectViewState

@InjectViewState
class ReplenishmentPresenter(
    private val router: f_2
) : BasePresenter<ReplenishmentView>() {

    /**
     * Goes back only through the injected router.
     */
    fun goBack() {
        router.d()
    }
}
