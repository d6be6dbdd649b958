/*
 * Presenter for the replenishment screen holding a Cicerone Router; goBack leaves the screen
 * through router.exit.
 */
package com.gartebex.ui.main.paymentMethods.replenishment

import com.gartebex.ui.common.base.BasePresenter
import ru.terrakok.cicerone.Router
import moxy.InjectViewState

@InjectViewState
class ReplenishmentPresenter(
    private val router: Router
) : BasePresenter<ReplenishmentView>() {

    fun goBack() {
        router.exit()
    }
}
