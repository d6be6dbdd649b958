/*
 * Only hides the keyboard, through the view state of the presenter.
 */
package com.gartebex.ui.main.geocodingScreen

internal class OnSearchOnMapRequested(private val presenter: GeocodingPresenter) : () -> Unit {
    override fun invoke() {
        presenter.viewState.hideKeyboard()
    }
}
