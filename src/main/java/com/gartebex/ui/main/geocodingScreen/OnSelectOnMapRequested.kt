/*
 * Calls hideKeyboard on the presenter's view state and does nothing else.
 */
package com.gartebex.ui.main.geocodingScreen

internal class OnSelectOnMapRequested(private val presenter: GeocodingPresenter) : () -> Unit {
    override fun invoke() {
        presenter.viewState.hideKeyboard()
    }
}
