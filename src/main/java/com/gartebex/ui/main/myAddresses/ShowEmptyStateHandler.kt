/*
 * Switches the presenter's view state, cast to MyAddressesView, to its empty state.
 */
package com.gartebex.ui.main.myAddresses

class ShowEmptyStateHandler(
        private val presenter: MyAddressPresenter
): () -> Unit {
    override fun invoke() {
        (presenter.viewState as MyAddressesView).showEmptyState()
    }

}
