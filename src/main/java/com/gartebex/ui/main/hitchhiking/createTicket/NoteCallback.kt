/*
 * Stores the chosen note, which may be null, through the presenter and then closes the fragment's
 * tags dialog.
 */
package com.gartebex.ui.main.hitchhiking.createTicket

internal class NoteCallback(
        private val fragment: HitchhikingCreateTicketFragment)
    : Function1<String?, Unit> {
    override fun invoke(note: String?) {
        fragment.presenter.setNote(note)
        fragment.tagsDialog.dismiss()
    }
}
