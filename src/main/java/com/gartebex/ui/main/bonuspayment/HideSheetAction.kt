/*
 * A no-argument action that calls showLoading on the presenter's view, and does nothing while that
 * view is null.
 */
package com.gartebex.ui.main.bonuspayment

private class HideSheetAction(
        private val presenter: BonusPaymentPresenter
) : () -> Unit {

    override fun invoke() {
        presenter.view?.showLoading()
    }
}
