/*
 * Receives hour then minute from the time picker, sets them as the arrival time, then closes the
 * fragment's time dialog.
 */
package com.gartebex.ui.main.hitchhiking.createTicket

internal class TimeSelectedCallback(
        private val fragment: HitchhikingCreateTicketFragment)
    : Function2<Int, Int, Unit> {
    override fun invoke(hour: Int, minute: Int) {
        fragment.presenter.setArrivalTime(hour, minute)
        fragment.timeDialog.dismiss()
    }
}
