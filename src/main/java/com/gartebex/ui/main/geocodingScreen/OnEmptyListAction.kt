/*
 * Only action taken: the presenter's view state hides the keyboard.
 */
package com.gartebex.ui.main.geocodingScreen

internal class OnEmptyListAction(private val presenter: GeocodingPresenter) : () -> Unit {
    override fun invoke() {
        presenter.viewState.hideKeyboard()
    }
}
