/*
 * On invocation, only asks the presenter's view to hide the keyboard.
 */
package com.gartebex.ui.main.geocodingScreen

internal class OnBackPressedAction(private val presenter: GeocodingPresenter) : () -> Unit {
    override fun invoke() {
        presenter.viewState.hideKeyboard()
    }
}
