/*
 * Forwards each destination query string to the presenter, which starts a fresh page-zero
 * destination search.
 */
package com.gartebex.ui.main.hitchhiking.editTicket

internal class DestinationQueryListener(private val fragment: HitchhikingEditTicketFragment) : Function1<String, Unit> {

    override fun invoke(query: String) {
        fragment.presenter.searchDestination(query)
    }
}
