/*
 * Passes each origin search pattern to the presenter, which queues a debounced first-page address
 * search.
 */
package com.gartebex.ui.main.hitchhiking.createTicket

internal class OriginPatternCallback(
        private val fragment: HitchhikingCreateTicketFragment)
    : Function1<String, Unit> {
    override fun invoke(addressOriginPattern: String) {
        fragment.presenter.searchOrigin(addressOriginPattern)
    }
}
