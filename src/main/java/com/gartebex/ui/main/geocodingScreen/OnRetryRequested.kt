/*
 * Hides the keyboard through the presenter's view state; no other effect.
 */
package com.gartebex.ui.main.geocodingScreen

internal class OnRetryRequested(private val presenter: GeocodingPresenter) : () -> Unit {
    override fun invoke() {
        presenter.viewState.hideKeyboard()
    }
}
