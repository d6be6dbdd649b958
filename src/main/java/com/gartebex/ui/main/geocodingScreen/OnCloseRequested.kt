/*
 * Hides the keyboard through the presenter's view state and does nothing else.
 */
package com.gartebex.ui.main.geocodingScreen

internal class OnCloseRequested(private val presenter: GeocodingPresenter) : () -> Unit {
    override fun invoke() {
        presenter.viewState.hideKeyboard()
    }
}
