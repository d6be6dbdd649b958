package com.gartebex.ui.main.bonuses.typeVip.bonusInfo

import com.gartebex.ui.common.base.BasePresenter
import i.a.a.f_2
import moxy.InjectViewState
import moxy.MvpView

@InjectViewState
class BonusInfoPresenter(private val router: f_2) : BasePresenter<MvpView>() {

    fun closeScreen() {
        router.d()
    }
}
