/*
 * Passes each destination search pattern to the presenter, which queues a debounced first-page
 * address search.
 */
package com.gartebex.ui.main.hitchhiking.createTicket

internal class DestinationPatternCallback(
        private val fragment: HitchhikingCreateTicketFragment)
    : Function1<String, Unit> {
    override fun invoke(addressDestinationPattern: String) {
        fragment.presenter.searchDestination(addressDestinationPattern)
    }
}
