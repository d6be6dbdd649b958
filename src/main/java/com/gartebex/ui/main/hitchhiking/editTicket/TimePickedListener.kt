/*
 * Passes the picked hour and minute to the presenter's setTime, then dismisses the fragment's time
 * dialog.
 */
package com.gartebex.ui.main.hitchhiking.editTicket

internal class TimePickedListener(private val fragment: HitchhikingEditTicketFragment) : Function2<Int, Int, Unit> {

    override fun invoke(hours: Int, minutes: Int) {
        fragment.presenter.setTime(hours, minutes)
        fragment.getTimeDialogFragment().dismiss()
    }
}
