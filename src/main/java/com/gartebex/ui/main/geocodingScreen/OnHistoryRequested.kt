/*
 * Asks the presenter's view state to hide the keyboard, nothing else.
 */
package com.gartebex.ui.main.geocodingScreen

internal class OnHistoryRequested(private val presenter: GeocodingPresenter) : () -> Unit {
    override fun invoke() {
        presenter.viewState.hideKeyboard()
    }
}
