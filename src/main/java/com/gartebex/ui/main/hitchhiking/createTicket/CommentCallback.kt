/*
 * Forwards typed comment text to the fragment's presenter, which stores empty text as null.
 */
package com.gartebex.ui.main.hitchhiking.createTicket

internal class CommentCallback(
        private val fragment: HitchhikingCreateTicketFragment)
    : Function1<String, Unit> {
    override fun invoke(comment: String) {
        fragment.presenter.setComment(comment)
    }
}
