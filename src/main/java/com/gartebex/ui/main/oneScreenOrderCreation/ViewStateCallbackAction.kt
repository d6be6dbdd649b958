/*
 * Callback that tells the view, through the presenter's view state, that the order was created.
 */
package com.gartebex.ui.main.oneScreenOrderCreation

internal class ViewStateCallbackAction(
    private val presenter: OneScreenOrderCreationPresenter
) : Function0<Unit> {
    override fun invoke() {
        (presenter.viewState as OneScreenOrderCreationView).showOrderCreated()
    }
}
