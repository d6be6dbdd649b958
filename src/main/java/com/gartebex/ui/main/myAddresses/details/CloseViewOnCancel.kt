/*
 * When invoked, calls closeView on the details presenter's view state.
 */
package com.gartebex.ui.main.myAddresses.details

class CloseViewOnCancel(
        private val presenter: MyAddressDetailsPresenter
) : () -> Unit {
    override fun invoke() {
        presenter.viewState.closeView()
    }
}
