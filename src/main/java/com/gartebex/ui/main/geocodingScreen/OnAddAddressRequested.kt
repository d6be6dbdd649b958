/*
 * Hides the keyboard via the presenter's view state; nothing more.
 */
package com.gartebex.ui.main.geocodingScreen

internal class OnAddAddressRequested(private val presenter: GeocodingPresenter) : () -> Unit {
    override fun invoke() {
        presenter.viewState.hideKeyboard()
    }
}
