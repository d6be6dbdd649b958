/*
 * Invoking it only hides the keyboard via the presenter's view state.
 */
package com.gartebex.ui.main.geocodingScreen

internal class OnMyAddressesRequested(private val presenter: GeocodingPresenter) : () -> Unit {
    override fun invoke() {
        presenter.viewState.hideKeyboard()
    }
}
