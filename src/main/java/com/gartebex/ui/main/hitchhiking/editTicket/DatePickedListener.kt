/*
 * Passes a picked date string to the presenter as the ticket date, then dismisses the fragment's
 * comment dialog.
 */
package com.gartebex.ui.main.hitchhiking.editTicket

internal class DatePickedListener(private val fragment: HitchhikingEditTicketFragment) : Function1<String?, Unit> {

    override fun invoke(date: String?) {
        fragment.presenter.setTicketDate(date)
        fragment.getCommentDialogFragment().dismiss()
    }
}
