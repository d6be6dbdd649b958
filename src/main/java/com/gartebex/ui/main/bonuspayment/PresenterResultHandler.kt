/*
 * Passes each loaded Balance to presenter.onBonusLoaded wherever a (Balance) -> Unit callback is
 * expected.
 */
package com.gartebex.ui.main.bonuspayment

import com.gartebex.model.Balance

private class PresenterResultHandler(
        private val presenter: BonusPaymentPresenter
) : (Balance) -> Unit {

    override fun invoke(balance: Balance) {
        presenter.onBonusLoaded(balance)
    }
}
