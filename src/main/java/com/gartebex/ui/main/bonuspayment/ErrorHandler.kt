/*
 * Passes any Throwable to presenter.onBonusError wherever a (Throwable) -> Unit handler is
 * expected.
 */
package com.gartebex.ui.main.bonuspayment

private class ErrorHandler(
        private val presenter: BonusPaymentPresenter
) : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        presenter.onBonusError(error)
    }
}
