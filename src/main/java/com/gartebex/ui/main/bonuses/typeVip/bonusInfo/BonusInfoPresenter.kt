/*
 * Presenter for the bonus info screen; closeScreen leaves the screen through the Cicerone router's
 * exit.
 */
package com.gartebex.ui.main.bonuses.typeVip.bonusInfo

import com.gartebex.ui.common.base.BasePresenter
import ru.terrakok.cicerone.Router
import moxy.InjectViewState
import moxy.MvpView

@InjectViewState
class BonusInfoPresenter(private val router: Router) : BasePresenter<MvpView>() {

    fun closeScreen() {
        router.exit()
    }
}
